import java.awt.BorderLayout;
import java.awt.Panel;

/**
 * The GRAPH card, filled by the chart.
 */
class ChartCard extends Panel
{
	Chart theGraph = new Chart();

	ChartCard()
	{
		super(new BorderLayout());
		add(theGraph, BorderLayout.CENTER);
	}

	/**
	 * Clears the edit mark, so no event starts marked.
	 */
	static void initializeGraphVariables()
	{
		Chart.markedDeed = null;
	}
}
