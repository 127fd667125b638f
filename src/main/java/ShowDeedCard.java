/*
 * Builds the form for one event and fills it from a deed. fetchData finds the deed named by an
 * events-menu line and records its position in indexToDeed. It then copies the deed's fields and
 * frame lists into the widgets and brings this card forward.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;

/**
 * The SHOW_DEED card: one event's fields and its frame. ControlMenus saves what is edited here.
 */
class ShowDeedCard extends Panel
{
	/**
	 * Set only by fetchData. Inserts into Ethno.deeds shift positions, so the value holds only
	 * while that list is unchanged.
	 */
	int indexToDeed;
	TextField showAbbreviation = new TextField(20);
	TextField eventDescription = new TextField(60);
	TextField quote = new TextField(60);
	TextField comment = new TextField(60);
	Checkbox disjunctiveCheckbox = new Checkbox(Ethno.interfaceTexts.getString("disjunctiveText"));
	Checkbox repeatableCheckbox = new Checkbox(Ethno.interfaceTexts.getString("repeatableText"));
	List[] eventFrameListing = new List[8];
	/**
	 * Nine boxes for eight lists: indexes 0 to 7 match eventFrame, and the last box is the "none"
	 * choice.
	 */
	Checkbox[] eventFrameCheckbox = new Checkbox[9];

	ShowDeedCard()
	{
		super(new BorderLayout());
		Panel fields = new Panel(new GridLayout(0, 1));
		Panel namePanel = labelled("nameLabel", showAbbreviation);
		namePanel.add(disjunctiveCheckbox);
		namePanel.add(repeatableCheckbox);
		fields.add(namePanel);
		fields.add(labelled("descriptionLabel", eventDescription));
		fields.add(labelled("quoteLabel", quote));
		fields.add(labelled("commentLabel", comment));
		add(fields, BorderLayout.NORTH);

		// Each category's box is its label; the ninth box is "none".
		CheckboxGroup group = new CheckboxGroup();
		// Two rows of four hold the eight categories. All nine boxes share one group, so at most
		// one is checked.
		Panel frame = new Panel(new GridLayout(2, 4));
		for (int i = 0; i < 8; i++)
		{
			Panel category = new Panel(new BorderLayout());
			category.add(eventFrameCheckbox[i] = new Checkbox(Ethno.interfaceTexts.getString("frameCategory" + i), group, false), BorderLayout.NORTH);
			category.add(eventFrameListing[i] = new List(4), BorderLayout.CENTER);
			frame.add(category);
		}
		add(frame, BorderLayout.CENTER);
		add(eventFrameCheckbox[8] = new Checkbox(Ethno.interfaceTexts.getString("noneText"), group, true), BorderLayout.SOUTH);
	}

	static Panel labelled(String key, TextField field)
	{
		Panel p = new Panel();
		p.add(new Label(Ethno.interfaceTexts.getString(key)));
		p.add(field);
		return p;
	}

	/**
	 * Shows the deed that an events-menu line names.
	 */
	void fetchData(String line)
	{
		String mark = Ethno.interfaceTexts.getString("summarizedMark");
		// A line that starts with the summarized mark has the mark cut off before the name lookup.
		if (line.startsWith(mark))
			line = line.substring(mark.length());
		// The name must belong to a deed; an unknown name gives -1, and elementAt then throws.
		indexToDeed = Ethno.deeds.findPositionOfElement(line);
		Deed theDeed = (Deed)Ethno.deeds.elementAt(indexToDeed);
		showAbbreviation.setText(theDeed.shortName);
		eventDescription.setText(theDeed.verboseEventName);
		quote.setText(theDeed.sourceText);
		comment.setText(theDeed.comment);
		disjunctiveCheckbox.setState(theDeed.isDisjunctive);
		repeatableCheckbox.setState(theDeed.isRepeatable);
		for (int i = 0; i < 8; i++)
		{
			eventFrameListing[i].removeAll();
			for (int j = 0; j < theDeed.eventFrame[i].size(); j++)
				eventFrameListing[i].add(((Percept)theDeed.eventFrame[i].elementAt(j)).shortName);
		}
		// Checking "none" clears any category picked for the previous deed.
		eventFrameCheckbox[8].setState(true);
		Ethno.card.show(Ethno.displayPanel, "SHOW_DEED");
	}

	int getCheckedCategoryInEventFrame()
	{
		for (int i = 0; i < 8; i++)
			if (eventFrameCheckbox[i].getState())
				return i;
		// -1 means the "none" box is checked, or no box is.
		return -1;
	}
}
