/*
 * Builds the main window and the shared static state that every card and menu reads and writes.
 * The constructor loads the interface texts and creates empty model lists and a 0-by-0 count
 * table. It then adds the seven cards to one CardLayout panel under the names other classes pass
 * to show, and places the controls above them. main builds the frame and shows it.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The start: holds the model, the cards and the menus that every part reads.
 */
public class Ethno extends Frame
{
	/**
	 * Loaded when the class is first used; without the InterfaceTexts bundle, getBundle throws and
	 * the program cannot start.
	 */
	static ResourceBundle interfaceTexts = ResourceBundle.getBundle("InterfaceTexts");
	static String[] operationLine = new String[7];
	static String[] graphModeLine = new String[7];
	static String theTaskNow;
	static CardLayout card;
	static Panel displayPanel;
	static ControlMenus controls;
	static ReportPage reportPage;
	static ImportExportCard importExportCard;
	static DefineLinksCard defineLinksCard;
	static DefineSequenceCard defineSequenceCard;
	static ChartCard graphCard;
	static ShowDeedCard showDeedCard;
	static ShowPerceptCard showElementCard;
	static DeedList deeds;
	static PerceptList entities;
	static PerceptList people;
	static PerceptList actions;
	static Vector sequence;
	static int[][] eventCounts;

	public Ethno()
	{
		super(interfaceTexts.getString("windowTitle"));
		// Keys run from operationLine0 to operationLine6 and from graphModeLine0 to
		// graphModeLine6, matching the two arrays of seven.
		for (int i = 0; i < 7; i++)
		{
			operationLine[i] = interfaceTexts.getString("operationLine" + i);
			graphModeLine[i] = interfaceTexts.getString("graphModeLine" + i);
		}
		deeds = new DeedList();
		entities = new PerceptList();
		people = new PerceptList();
		actions = new PerceptList();
		sequence = new Vector();
		// Stays empty until the counts are sized; Chart.label checks this length before reading
		// it.
		eventCounts = new int[0][0];
		theTaskNow = "DEFINE_SEQUENCE";

		// The first card added is the one shown first.
		card = new CardLayout();
		displayPanel = new Panel(card);
		displayPanel.add(defineSequenceCard = new DefineSequenceCard(), "DEFINE_SEQUENCE");
		displayPanel.add(defineLinksCard = new DefineLinksCard(), "DEFINE_LINKS");
		displayPanel.add(graphCard = new ChartCard(), "GRAPH");
		displayPanel.add(importExportCard = new ImportExportCard(), "IMPORT_EXPORT");
		displayPanel.add(reportPage = new ReportPage(), "ANALYSES");
		displayPanel.add(showDeedCard = new ShowDeedCard(), "SHOW_DEED");
		displayPanel.add(showElementCard = new ShowPerceptCard(), "SHOW_ELEMENT");

		controls = new ControlMenus();
		add(controls, BorderLayout.NORTH);
		add(displayPanel, BorderLayout.CENTER);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing the main window ends the whole program.
				System.exit(0);
			}
		});
		setSize(900, 650);
	}

	public static void main(String[] args)
	{
		new Ethno().setVisible(true);
	}

	/**
	 * Trims a text and turns its line breaks and tabs into single spaces.
	 */
	static String cleanTheString(String text)
	{
		// Only runs of line breaks and tabs collapse: "a\r\n\tb" becomes "a b", while ordinary
		// spaces stay as they are.
		return text.replaceAll("[\\r\\n\\t]+", " ").trim();
	}
}
