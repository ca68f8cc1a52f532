/*
 * Reads the actual type arguments that a class supplies to its generic superclass, throwing
 * IllegalArgumentException when none are given.
 */
package app.sylelix;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeUtils {

    public static Type getTypeArgument(Object instance, int typeIndex) {
        Class<?> clazz = instance.getClass();
        Type[] args = getTypeArguments(instance);
        // For new ResponseHandler<Foo, Bar>() {...}, index 0 gives Foo, and index 2 throws because
        // only two arguments exist.
        if (typeIndex >= args.length) {
            throw new IllegalArgumentException(
                    String.format("typeIndex不可以大于类%s的泛型个数(%d)", clazz.getName(), args.length));
        }
        return args[typeIndex];
    }

    public static Type[] getTypeArguments(Object instance) {
        Class clazz = instance.getClass();
        Type superType = clazz.getGenericSuperclass();
        // Only the immediate superclass is examined, so a class extending a subclass that fixed
        // the types, rather than the generic class itself, is rejected here.
        if (!(superType instanceof ParameterizedType)) {
            Class parentClass = clazz.getSuperclass();
            if (parentClass == null) {
                throw new IllegalArgumentException(
                        String.format("类%s必须继承泛型类", clazz.getName()));
            } else {
                throw new IllegalArgumentException(
                        StringUtils.format("类%s继承%s时必须指定泛型类型！", clazz.getName(), parentClass.getName()));
            }

        }
        return ((ParameterizedType) superType).getActualTypeArguments();
    }

}
