import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints the chart on one page; ControlMenus has set Chart.nowPrinting and the print size.
 */
class PrintGraph implements Printable
{
	@Override
	public int print(Graphics g, PageFormat pageFormat, int page)
	{
		// The chart fits one page; later pages do not exist.
		if (page > 0)
			return NO_SUCH_PAGE;
		// Moved to the printable area so the margins do not cut the chart.
		g.translate((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY());
		Ethno.graphCard.theGraph.paint(g);
		return PAGE_EXISTS;
	}
}
