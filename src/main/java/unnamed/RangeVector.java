package unnamed;

import java.util.Vector;

public final class RangeVector extends Vector {

	private int start;

	private int end;

	public final int getStart() {
		return start;
	}

	public final void setStart(int start) {
		this.start = start;
	}

	public final int getEnd() {
		return end;
	}

	public final void setEnd(int end) {
		this.end = end;
	}
}
