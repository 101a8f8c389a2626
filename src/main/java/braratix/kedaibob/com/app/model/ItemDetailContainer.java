/*
 * Wraps one ItemDetailModel as results; being Serializable, it only serializes when results is
 * null or its class is Serializable too.
 */
package braratix.kedaibob.com.app.model;

import java.io.Serializable;

public class ItemDetailContainer implements Serializable{

    private ItemDetailModel results;

    public ItemDetailModel getResults() {
        return results;
    }

    public void setResults(ItemDetailModel results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "ItemDetailContainer{" +
                "results=" + results +
                '}';
    }
}
