import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * The DEFINE_LINKS card: asks, one pair at a time, whether a later event in the sequence
 * requires an earlier one.
 */
class DefineLinksCard extends Panel
{
	Label question = new Label();
	/**
	 * Indices into Ethno.sequence; for each later, earlier runs down from later - 1 to 0.
	 */
	int later;
	int earlier;

	DefineLinksCard()
	{
		super(new BorderLayout());
		add(question, BorderLayout.NORTH);
		Panel buttons = new Panel();
		Button yes = new Button(Ethno.interfaceTexts.getString("yesText"));
		Button no = new Button(Ethno.interfaceTexts.getString("noText"));
		buttons.add(yes);
		buttons.add(no);
		add(buttons, BorderLayout.CENTER);
		yes.addActionListener(e -> answer(true));
		no.addActionListener(e -> answer(false));
	}

	void startANewElicitation()
	{
		// Starts at the second entry, since the first has nothing before it.
		later = 1;
		earlier = 0;
		ask();
	}

	String name(int index)
	{
		return ((Deed)Ethno.sequence.elementAt(index)).shortName;
	}

	void answer(boolean yes)
	{
		// Once every pair is done, answers are ignored.
		if (later >= Ethno.sequence.size())
			return;
		if (yes)
			Ethno.deeds.getDeed(name(later)).implications.addElement(new Relation(name(earlier)));
		// Steps down before asking; ask skips pairs already linked, even through a chain, so a yes
		// also spares the pairs it implies.
		earlier--;
		ask();
	}

	/**
	 * Moves to the next pair that is neither one event twice nor already linked, and asks it.
	 */
	void ask()
	{
		// When earlier runs out, later advances and earlier becomes the entry just before it:
		// later 2 goes to 3 with earlier 2.
		for (; later < Ethno.sequence.size(); earlier = ++later - 1)
			for (; earlier >= 0; earlier--)
				if (!name(later).equalsIgnoreCase(name(earlier)) && !Ethno.deeds.requires(name(later), name(earlier), new Vector()))
				{
					question.setText(MessageFormat.format(Ethno.interfaceTexts.getString("questionText"), name(later), name(earlier)));
					return;
				}
		question.setText(Ethno.interfaceTexts.getString("nothingToAsk"));
	}
}
