/*
 * Wraps the list of VanityItemsDetailModel under results, with no setter.
 */
package braratix.kedaibob.com.app.model;

import java.util.ArrayList;

public class VanityItemsModel {

    private ArrayList<VanityItemsDetailModel> results;

    public ArrayList<VanityItemsDetailModel> getResults() {
        return results;
    }
}
