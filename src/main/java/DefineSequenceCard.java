import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;

/**
 * The DEFINE_SEQUENCE card: events typed or picked here are added to the end of the sequence.
 */
class DefineSequenceCard extends Panel
{
	TextField eventField = new TextField(30);
	Choice eventChoiceMenu = new Choice();
	List sequenceDisplay = new List();

	DefineSequenceCard()
	{
		super(new BorderLayout());
		Panel inputs = new Panel();
		inputs.add(new Label(Ethno.interfaceTexts.getString("sequencePrompt")));
		inputs.add(eventField);
		inputs.add(eventChoiceMenu);
		add(inputs, BorderLayout.NORTH);
		add(sequenceDisplay, BorderLayout.CENTER);
		eventField.addActionListener(e ->
		{
			addToSequence(Ethno.cleanTheString(eventField.getText()));
			eventField.setText("");
		});
		eventChoiceMenu.addItemListener(e -> addToSequence(eventChoiceMenu.getSelectedItem()));
	}

	/**
	 * A new name becomes a deed first; the entry is a deed of its own holding the name.
	 */
	void addToSequence(String name)
	{
		// Text that is empty after cleaning adds nothing.
		if (name.equals(""))
			return;
		Deed theDeed = Ethno.deeds.getDeed(name);
		// An unknown name is first added to the deed list in its alphabetical place.
		if (theDeed == null)
			Ethno.deeds.insertAlphabetically(theDeed = new Deed(name));
		// The entry is a separate Deed tied to the model only by name, and takes the stored
		// spelling, so an existing name keeps its case.
		Ethno.sequence.addElement(new Deed(theDeed.shortName));
		// The events menu is rebuilt since a deed may be new.
		Ethno.controls.rebuildEventsChoice();
		reconstructSequenceDisplay();
		validate();
	}

	void reconstructSequenceDisplay()
	{
		sequenceDisplay.removeAll();
		for (int i = 0; i < Ethno.sequence.size(); i++)
			sequenceDisplay.add(((Deed)Ethno.sequence.elementAt(i)).shortName);
	}
}
