/*
 * Declares one method, tick, which takes and returns nothing.
 */
package unnamed;

public interface Tickable {

	public void tick();

}
