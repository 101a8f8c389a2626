/*
 * Has no fields, so parsing an answer into it keeps nothing of the body.
 */
package braratix.kedaibob.com.app.model;

public class LogoutContainer {
}
