/*
 * Builds a new event from events the user picks: a summary that takes over its parts on the chart,
 * or a generalization the parts point to. setSummarizing must be called before the dialog is
 * built, because the constructor reads the flag for the title and makeAbstraction reads it again
 * on OK. makeAbstraction inserts the new deed into the shared Ethno.deeds, rewires the links, then
 * rebuilds the controls and closes.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Makes a new event that summarizes, or generalizes, the events chosen in its list.
 */
class AbstractionDialog extends Dialog
{
	static boolean summarizing;
	/**
	 * Twelve visible rows, and the true lets several events be chosen at once.
	 */
	List eventsList = new List(12, true);
	TextField nameField = new TextField(20);
	Button okButton = new Button(Ethno.interfaceTexts.getString("okText"));

	static void setSummarizing(boolean summarize)
	{
		summarizing = summarize;
	}

	AbstractionDialog(Frame owner)
	{
		super(owner, Ethno.interfaceTexts.getString(summarizing ? "summarizeTitle" : "generalizeTitle"), true);
		// Summarized events are left out, so a part already inside a summary cannot be chosen
		// again.
		for (int i = 0; i < Ethno.deeds.size(); i++)
			if (!((Deed)Ethno.deeds.elementAt(i)).isSummarized)
				eventsList.add(((Deed)Ethno.deeds.elementAt(i)).shortName);
		add(eventsList, BorderLayout.CENTER);
		Panel inputs = new Panel();
		inputs.add(new Label(Ethno.interfaceTexts.getString("abstractionName")));
		inputs.add(nameField);
		inputs.add(okButton);
		Button cancel = new Button(Ethno.interfaceTexts.getString("cancelText"));
		inputs.add(cancel);
		add(inputs, BorderLayout.SOUTH);
		okButton.addActionListener(e -> makeAbstraction());
		cancel.addActionListener(e -> dispose());
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
		pack();
	}

	/**
	 * With events chosen and a new name, adds the new event and closes; otherwise stays open.
	 */
	void makeAbstraction()
	{
		String name = Ethno.cleanTheString(nameField.getText());
		String[] chosenNames = eventsList.getSelectedItems();
		Deed abstraction = new Deed(name);
		// Short-circuit order matters: the insert runs only when events are chosen and the name is
		// non-empty, so a refused attempt leaves no stray deed. A taken name returns -1, nothing
		// is added and the dialog stays open.
		if ((chosenNames.length == 0) || name.equals("") || (Ethno.deeds.insertAlphabetically(abstraction) < 0))
			return;
		Vector chosen = new Vector();
		for (int i = 0; i < chosenNames.length; i++)
			chosen.addElement(Ethno.deeds.getDeed(chosenNames[i]));
		for (int i = 0; i < chosen.size(); i++)
		{
			Deed part = (Deed)chosen.elementAt(i);
			if (!summarizing)
			{
				part.generalizations.addElement(new Relation(name));
				continue;
			}
			part.isSummarized = true;
			// The summary takes over the links of its parts, so the chart stays joined.
			for (int k = 0; k < part.implications.size(); k++)
			{
				String required = ((Relation)part.implications.elementAt(k)).implicated;
				// The new deed is already in the list here, so requires looks through its links
				// gathered so far and skips a prerequisite it already reaches. Links to other
				// chosen parts are dropped.
				if (!chosen.contains(Ethno.deeds.getDeed(required)) && !Ethno.deeds.requires(name, required, new Vector()))
					abstraction.implications.addElement(new Relation(required));
			}
		}
		// Example: summarizing A and B into S when C requires A gives C a link to S. The break
		// keeps it to one link even if C also requires B.
		for (int i = 0; summarizing && (i < Ethno.deeds.size()); i++)
		{
			Deed other = (Deed)Ethno.deeds.elementAt(i);
			for (int k = 0; !chosen.contains(other) && (k < other.implications.size()); k++)
				if (chosen.contains(Ethno.deeds.getDeed(((Relation)other.implications.elementAt(k)).implicated)))
				{
					other.implications.addElement(new Relation(name));
					break;
				}
		}
		Ethno.controls.rebuildEventsChoice();
		Ethno.controls.rebuildOperationsChoice();
		dispose();
	}
}
