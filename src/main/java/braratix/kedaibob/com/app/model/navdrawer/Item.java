/*
 * Navdrawer entries report through isSection whether they count as a section.
 */
package braratix.kedaibob.com.app.model.navdrawer;

public interface Item {
    boolean isSection();
}
