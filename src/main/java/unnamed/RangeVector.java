/*
 * A Vector of list entries that also carries the total page count and the current page number.
 */
package unnamed;

import java.util.Vector;

public final class RangeVector extends Vector {

	/**
	 * Both numbers are zero until set.
	 */
	private int totalPages;

	private int currentPage;

	public final int getTotalPages() {
		return totalPages;
	}

	public final void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	public final void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
}
