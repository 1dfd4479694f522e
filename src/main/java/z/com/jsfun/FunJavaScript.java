/*
 * Empty object registered for page scripts under the name js.
 */
package z.com.jsfun;

public class FunJavaScript {
}
