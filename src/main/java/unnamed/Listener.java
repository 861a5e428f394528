package unnamed;

/**
 * Interface trigger.
 *
 */

public interface Listener {

    /**
     * Trigger
     * @param source Source of trigger
     * @param id ID of trigger
     * @param payload Payload of trigger
     */
	public void onEvent(Object source, int id, Object payload);
     /**
      * Update notice carrying only a payload, with no source or id.
      */
     public void onUpdate(Object payload);
   
}
