/*
 * Serializable record pairing a name with a list of string tags, read through plain getters.
 */
package app.model.data;

import java.io.Serializable;
import java.util.List;

public class TextRecord implements Serializable {

    public String name;
    public List<String> tags;

    public List<String> getTags() {
        return tags;
    }

    public String getName() {
        return name;
    }

}
