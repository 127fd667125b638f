import java.util.Vector;

/**
 * The model's events.
 */
class DeedList extends PerceptList
{
	/**
	 * Null when no deed has the name; names match ignoring case.
	 */
	Deed getDeed(String name)
	{
		int i = findPositionOfElement(name);
		return (i < 0) ? null : (Deed)elementAt(i);
	}

	/**
	 * True as soon as any deed has a generalization.
	 */
	boolean isGeneralizedModel()
	{
		for (int i = 0; i < size(); i++)
			if (((Deed)elementAt(i)).generalizations.size() > 0)
				return true;
		return false;
	}

	/**
	 * Whether the event named later requires the one named earlier, directly or through a chain
	 * of links; seen holds the deeds already followed, so cycles end.
	 */
	boolean requires(String later, String earlier, Vector seen)
	{
		Deed d = getDeed(later);
		// An unknown name ends its chain as false.
		if ((d == null) || seen.contains(d))
			return false;
		seen.addElement(d);
		for (int i = 0; i < d.implications.size(); i++)
		{
			// The target is compared ignoring case, as elsewhere.
			String name = ((Relation)d.implications.elementAt(i)).implicated;
			if (name.equalsIgnoreCase(earlier) || requires(name, earlier, seen))
				return true;
		}
		return false;
	}
}
