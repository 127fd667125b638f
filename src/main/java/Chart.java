/*
 * Lays out and draws the events graph, and turns mouse clicks into edits or counted occurrences.
 * Each paint assigns columns with depth, then refills the parallel vectors shown and boxes, where
 * boxes[i] is the rectangle of shown[i]. The mouse listener reads those two vectors, so a click
 * hits the layout last painted. clickOn toggles links in EDITING_GRAPH mode, or in the two
 * counting modes calls happen, which updates Ethno.eventCounts and appends to the report page.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * The chart of events: each event that is not summarized is a box, placed in a column by its
 * longest chain of prerequisites, with a line to each event it requires. A click acts by
 * ControlMenus.graphMode.
 */
class Chart extends Canvas
{
	/**
	 * When set, paint lays out on the print size from ControlMenus instead of the canvas size.
	 */
	static boolean nowPrinting;
	static Deed markedDeed;			// the event marked in editing
	Vector shown = new Vector();
	Vector boxes = new Vector();	// the Rectangle of each shown deed

	Chart()
	{
		setBackground(Color.white);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// There is no break: every box that contains the point gets the click.
				for (int i = 0; i < boxes.size(); i++)
					if (((Rectangle)boxes.elementAt(i)).contains(e.getPoint()))
						clickOn((Deed)shown.elementAt(i));
			}
		});
	}

	static boolean counting()
	{
		return (ControlMenus.graphMode == ControlMenus.TESTING_IN_GRAPH) || (ControlMenus.graphMode == ControlMenus.EXPERIMENTING_IN_GRAPH);
	}

	/**
	 * The length of the longest chain of shown prerequisites; path cuts cycles.
	 */
	int depth(Deed theDeed, Vector path)
	{
		if (path.contains(theDeed))
			return -1;
		path.addElement(theDeed);
		int most = 0;
		for (int i = 0; i < theDeed.implications.size(); i++)
		{
			// Names with no deed and summarized deeds add nothing. Example: if A requires B and B
			// requires C, A gets depth 2. If B also required A, the cut returns -1, and adding 1
			// gives 0, so the cycle adds nothing.
			Deed required = Ethno.deeds.getDeed(((Relation)theDeed.implications.elementAt(i)).implicated);
			if ((required != null) && !required.isSummarized)
				most = Math.max(most, depth(required, path) + 1);
		}
		path.removeElement(theDeed);
		return most;
	}

	String label(Deed theDeed)
	{
		int j = Ethno.deeds.indexOf(theDeed);
		// The length test covers a count table smaller than the deed list, such as the 0-by-0
		// table set at startup; the label then shows no count.
		if (counting() && (j < Ethno.eventCounts.length))
			return theDeed.shortName + " (" + Ethno.eventCounts[j][j] + ")";
		return theDeed.shortName;
	}

	@Override
	public void paint(Graphics g)
	{
		int width = nowPrinting ? ControlMenus.printWidth : getWidth();
		int height = nowPrinting ? ControlMenus.printHeight : getHeight();
		FontMetrics metrics = g.getFontMetrics();
		Vector columns = new Vector();
		for (int i = 0; i < Ethno.deeds.size(); i++)
		{
			Deed theDeed = (Deed)Ethno.deeds.elementAt(i);
			if (theDeed.isSummarized)
				continue;
			int column = depth(theDeed, new Vector());
			while (columns.size() <= column)
				columns.addElement(new Vector());
			((Vector)columns.elementAt(column)).addElement(theDeed);
		}
		shown.removeAllElements();
		boxes.removeAllElements();
		for (int c = 0; c < columns.size(); c++)
		{
			Vector column = (Vector)columns.elementAt(c);
			for (int r = 0; r < column.size(); r++)
			{
				Deed theDeed = (Deed)column.elementAt(r);
				int w = metrics.stringWidth(label(theDeed)) + 10;
				int h = metrics.getHeight() + 6;
				shown.addElement(theDeed);
				// Boxes are centred in equal slots. With 3 columns on a width of 900, the centres
				// fall at 150, 450 and 750; rows split the height the same way within their own
				// column.
				boxes.addElement(new Rectangle(width * (2 * c + 1) / (2 * columns.size()) - w / 2, height * (2 * r + 1) / (2 * column.size()) - h / 2, w, h));
			}
		}
		g.setColor(Color.black);
		// Lines are drawn before the boxes, so each filled box covers the line ends beneath it. A
		// line runs from the middle right of the required event to the middle left of the event
		// that needs it.
		for (int i = 0; i < shown.size(); i++)
		{
			Deed theDeed = (Deed)shown.elementAt(i);
			Rectangle to = (Rectangle)boxes.elementAt(i);
			for (int j = 0; j < theDeed.implications.size(); j++)
			{
				int k = shown.indexOf(Ethno.deeds.getDeed(((Relation)theDeed.implications.elementAt(j)).implicated));
				Rectangle from = (k < 0) ? null : (Rectangle)boxes.elementAt(k);
				if (from != null)
					g.drawLine(from.x + from.width, from.y + from.height / 2, to.x, to.y + to.height / 2);
			}
		}
		for (int i = 0; i < shown.size(); i++)
		{
			Deed theDeed = (Deed)shown.elementAt(i);
			Rectangle box = (Rectangle)boxes.elementAt(i);
			g.setColor((theDeed == markedDeed) ? Color.yellow : Color.white);
			g.fillRect(box.x, box.y, box.width, box.height);
			g.setColor(Color.black);
			g.drawRect(box.x, box.y, box.width, box.height);
			g.drawString(label(theDeed), box.x + 5, box.y + 3 + metrics.getAscent());
		}
	}

	void clickOn(Deed theDeed)
	{
		if (ControlMenus.graphMode == ControlMenus.EDITING_GRAPH)
		{
			// A click on another event toggles its link to the marked one.
			if ((markedDeed != null) && (markedDeed != theDeed))
			{
				Relation link = null;
				for (int i = 0; i < theDeed.implications.size(); i++)
					if (((Relation)theDeed.implications.elementAt(i)).implicated.equalsIgnoreCase(markedDeed.shortName))
						link = (Relation)theDeed.implications.elementAt(i);
				if (link == null)
					theDeed.implications.addElement(new Relation(markedDeed.shortName));
				else
					theDeed.implications.removeElement(link);
				// After a toggle the mark is cleared, so each link change takes two clicks: mark
				// the required event, then click the event that should require it.
				markedDeed = null;
			}
			else
				markedDeed = (markedDeed == theDeed) ? null : theDeed;
		}
		else if (counting())
			happen(theDeed);
		repaint();
	}

	/**
	 * [j][j] counts j's occurrences, [j][i] the occurrences of i that j has used. An event that
	 * cannot happen is refused in testing and counted all the same in experimenting.
	 */
	void happen(Deed theDeed)
	{
		// The count table must reach index j in both dimensions; unlike label, nothing here checks
		// its size.
		int[][] counts = Ethno.eventCounts;
		int j = Ethno.deeds.indexOf(theDeed);
		String lacks = ((counts[j][j] == 0) || theDeed.isRepeatable) ? "" : " " + Ethno.interfaceTexts.getString("repeatText");
		String missing = "";
		Vector uses = new Vector();
		for (int k = 0; k < theDeed.implications.size(); k++)
		{
			int i = Ethno.deeds.findPositionOfElement(((Relation)theDeed.implications.elementAt(k)).implicated);
			if (i < 0)
				continue;
			// A prerequisite is free when it has happened more often than this event has used it:
			// 2 occurrences against 1 use leaves one free.
			if (counts[i][i] > counts[j][i])
				uses.addElement(i);
			else
				missing += " " + ((Deed)Ethno.deeds.elementAt(i)).shortName;
		}
		// A disjunctive event needs only one free prerequisite and consumes the first one. Its
		// missing prerequisites are reported only when none is free.
		if (theDeed.isDisjunctive && (uses.size() > 0))
			uses.setSize(1);
		else
			lacks += missing;
		String report;
		if (lacks.equals(""))
			report = Ethno.interfaceTexts.getString("happenedText");
		else if (ControlMenus.graphMode == ControlMenus.TESTING_IN_GRAPH)
			report = Ethno.interfaceTexts.getString("refusedText") + lacks;
		else
			report = Ethno.interfaceTexts.getString("lackedText") + lacks;
		Ethno.reportPage.results.append(theDeed.shortName + " " + report + "\n");
		// The report line is written whether or not the event is counted. When an event is counted
		// anyway, only the free prerequisites are charged.
		if (lacks.equals("") || (ControlMenus.graphMode == ControlMenus.EXPERIMENTING_IN_GRAPH))
		{
			counts[j][j]++;
			for (int k = 0; k < uses.size(); k++)
				counts[j][(Integer)uses.elementAt(k)]++;
		}
	}
}
