import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * The ANALYSES card, where the program reports.
 */
class ReportPage extends Panel
{
	/**
	 * Chart.happen appends one line here for each event clicked.
	 */
	TextArea results = new TextArea();

	ReportPage()
	{
		super(new BorderLayout());
		add(results, BorderLayout.CENTER);
	}
}
