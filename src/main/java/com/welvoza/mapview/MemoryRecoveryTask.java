/*
 * Runs fetchPreferences; on OutOfMemoryError it prints the trace, requests garbage collection and
 * exits the app, while other Errors are swallowed.
 */
package com.welvoza.mapview;

final class MemoryRecoveryTask implements Runnable {
	
    private IIYHMIDlet midlet;
		
	MemoryRecoveryTask(IIYHMIDlet midlet) {
    	
    	this.midlet = midlet;
    	
	}

	public final void run() {
		
		try {

			IIYHMIDlet.fetchPreferences(midlet);
			
		} catch (Error caught) {

			if (caught instanceof OutOfMemoryError) {
				
				caught.printStackTrace();
				
				//Free resources
				
				System.gc();
				
				midlet.exitApp(); 
				
			}

		}
		
	}

}
