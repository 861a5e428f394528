/*
 * Growable array of non-null objects. add appends and replaces the backing array with a larger
 * copy when it is full. size reports the count, and toArray copies the stored items into an array
 * the caller supplies.
 */
package unnamed;

public final class ObjectList {
	
	private Object[] items;
	
	private int growthPercent = 75;
	
	private int size;
	
	public ObjectList() {
		
		this(10, 75);
		
	}
	
	/**
	 * Creates the backing array at the given capacity; the public constructor uses 10.
	 */
	private ObjectList(int capacity, int growth) {
		
		items = new Object[capacity];
		
	}
	 
	public final int size() {

		return this.size;
		
	}
	
	public final void add(Object obj) {
		
		if (obj == null) {
			
			throw new IllegalArgumentException("ArrayList cannot contain null.");
			
		}

		
		if (this.size >= this.items.length) {
			
			int currentSize = this.items.length;
			
			// Grows by 75 percent, rounded down: 10 becomes 17, then 17 becomes 29.
			int newSize = currentSize + (currentSize * this.growthPercent / 100);
			
			// For a length of 1, 1*75/100 is 0, so one slot is added to guarantee room.
			if (newSize == currentSize) {
				
				newSize += 1;
				
			}
			
			Object[] destinationArray = new Object[newSize];
						
			System.arraycopy(this.items, 0, destinationArray, 0, this.size);
			
			this.items = destinationArray;
			
		}
		
		this.items[this.size] = obj;
		
		this.size++;
		
	}
		
	/**
	 * destinationArray must hold at least size elements, or arraycopy throws
	 * IndexOutOfBoundsException.
	 */
	public final Object[] toArray(Object[] destinationArray) {
		
		System.arraycopy(this.items, 0, destinationArray, 0, this.size);
		
		return destinationArray;
		
	}

	
}
