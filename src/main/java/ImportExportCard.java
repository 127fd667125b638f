/*
 * Writes the model into the text area as lines of a keyword, a tab and a value.
 * displayModelAsString resets the shared buffer lines and writes each event with its details and
 * links, then the entities, people and acts, then the sequence. line and relations append to that
 * buffer, so they work only during that call.
 */
import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.util.Vector;

/**
 * The IMPORT_EXPORT card: the model as plain text, one fact a line, a keyword and its value.
 */
class ImportExportCard extends Panel
{
	TextArea modelText = new TextArea();
	StringBuffer lines;

	ImportExportCard()
	{
		super(new BorderLayout());
		add(modelText, BorderLayout.CENTER);
	}

	void line(String keyword, String value)
	{
		// Example: line("event", "Greet") adds "event\tGreet\n". An empty value still yields the
		// keyword and a tab.
		lines.append(keyword).append('\t').append(value).append('\n');
	}

	void relations(String keyword, Vector relations, boolean abstractOnly)
	{
		for (int i = 0; i < relations.size(); i++)
		{
			String name = ((Relation)relations.elementAt(i)).implicated;
			if (!abstractOnly || isAbstract(name))
				line(keyword, name);
		}
	}

	/**
	 * An abstract event is one that some deed names among its generalizations.
	 */
	static boolean isAbstract(String name)
	{
		for (int i = 0; i < Ethno.deeds.size(); i++)
		{
			Vector generalizations = ((Deed)Ethno.deeds.elementAt(i)).generalizations;
			for (int j = 0; j < generalizations.size(); j++)
				if (((Relation)generalizations.elementAt(j)).implicated.equalsIgnoreCase(name))
					return true;
		}
		return false;
	}

	/**
	 * The full model, or, with abstractOnly, the abstract events and their links alone.
	 */
	void displayModelAsString(boolean abstractOnly)
	{
		lines = new StringBuffer();
		for (int i = 0; i < Ethno.deeds.size(); i++)
		{
			Deed theDeed = (Deed)Ethno.deeds.elementAt(i);
			// With abstractOnly, events that nothing generalizes to are skipped, and the requires
			// lines below keep only links to abstract events.
			if (abstractOnly && !isAbstract(theDeed.shortName))
				continue;
			line("event", theDeed.shortName);
			if (!abstractOnly)
			{
				line("description", theDeed.verboseEventName);
				line("quote", theDeed.sourceText);
				line("comment", theDeed.comment);
				if (theDeed.isDisjunctive)
					line("disjunctive", "yes");
				if (theDeed.isRepeatable)
					line("repeatable", "yes");
				if (theDeed.isSummarized)
					line("summarized", "yes");
				relations("generalizes", theDeed.generalizations, false);
				// Frame keywords come from frameCategory0 to frameCategory7 in the interface
				// texts, so the exported words follow the loaded bundle.
				for (int c = 0; c < 8; c++)
					for (int j = 0; j < theDeed.eventFrame[c].size(); j++)
						line(Ethno.interfaceTexts.getString("frameCategory" + c), ((Percept)theDeed.eventFrame[c].elementAt(j)).shortName);
			}
			relations("requires", theDeed.implications, abstractOnly);
		}
		String[] elementKeywords = {"entity", "person", "act"};
		// Types 0, 1 and 2 are entities, people and acts, the same order that getPerceptList and
		// the keyword array use.
		for (int type = 0; !abstractOnly && (type < 3); type++)
		{
			PerceptList list = PerceptList.getPerceptList(type);
			for (int i = 0; i < list.size(); i++)
			{
				line(elementKeywords[type], ((Percept)list.elementAt(i)).shortName);
				relations("generalizes", ((Percept)list.elementAt(i)).implications, false);
			}
		}
		for (int i = 0; !abstractOnly && (i < Ethno.sequence.size()); i++)
			line("sequence", ((Deed)Ethno.sequence.elementAt(i)).shortName);
		modelText.setText(lines.toString());
	}
}
