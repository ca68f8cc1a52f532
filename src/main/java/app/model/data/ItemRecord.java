/*
 * Serializable record pairing a name with a list of TextRecord entries, read through plain
 * getters.
 */
package app.model.data;

import java.io.Serializable;
import java.util.List;

public class ItemRecord implements Serializable {

    public String name;
    public List<TextRecord> items;

    public List<TextRecord> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }
}
