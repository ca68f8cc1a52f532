/*
 * Robolectric tests for FactoryPools. A list pool should hand back the same list it was given,
 * emptied. A pool of Poolable items should mark each released item so that throwIfReleased fails
 * until acquire hands it out again. The second test also fills the one-slot pool and expects
 * release to return false for an extra item while still marking it released.
 */
package pool.factory;

import androidx.core.util.Pools.Pool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    static class Item implements FactoryPools.Poolable {
        /**
         * Each Item owns its own ReleaseState, which the pool reaches through getPoolState.
         */
        final ReleaseState state = ReleaseState.create();

        @Override
        public ReleaseState getPoolState() {
            return state;
        }
    }

    @Test
    public void listPoolReusesAClearedList() {
        Pool<List<String>> pool = FactoryPools.createListPool(2);
        List<String> list = pool.acquire();
        list.add("a");
        assertTrue(pool.release(list));
        List<String> again = pool.acquire();
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }

    @Test
    public void releasedItemThrowsUntilAcquiredAgain() {
        // A capacity of 1 makes a second release overflow; Item::new is the factory used when the
        // pool is empty.
        Pool<Item> pool = FactoryPools.createPool(1, Item::new);
        Item item = pool.acquire();
        item.state.throwIfReleased();
        assertTrue(pool.release(item));
        assertReleased(item);
        assertSame(item, pool.acquire());
        item.state.throwIfReleased();

        // A full pool drops the instance, but it is still marked released.
        Item extra = new Item();
        // The item takes the only slot, so extra finds the pool full.
        assertTrue(pool.release(item));
        assertFalse(pool.release(extra));
        assertReleased(extra);
    }

    /**
     * Passes only if throwIfReleased throws IllegalStateException.
     */
    private static void assertReleased(Item item) {
        try {
            item.state.throwIfReleased();
            fail("expected IllegalStateException");
        } catch (IllegalStateException expected) {
            // released
        }
    }
}
