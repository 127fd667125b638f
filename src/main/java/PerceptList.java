import java.util.Vector;

/**
 * Elements kept in alphabetical order, ignoring case; no two share a name.
 */
class PerceptList extends Vector
{
	int findPositionOfElement(String name)
	{
		// A linear scan, matching names ignoring case.
		for (int i = 0; i < size(); i++)
			if (((Percept)elementAt(i)).shortName.equalsIgnoreCase(name))
				return i;
		return -1;
	}

	/**
	 * Returns the new position, or -1 with nothing added when the name is taken.
	 */
	int insertAlphabetically(Percept p)
	{
		if (findPositionOfElement(p.shortName) >= 0)
			return -1;
		int i = 0;
		// Stops at the first name not before p's, so the list stays in order.
		while ((i < size()) && (((Percept)elementAt(i)).shortName.compareToIgnoreCase(p.shortName) < 0))
			i++;
		insertElementAt(p, i);
		return i;
	}

	/**
	 * Moves a renamed element to its place; -1, with p back at index, when the name is taken.
	 */
	int repositionElement(int index, Percept p)
	{
		// Removed first, so a name changed only in case does not clash with itself.
		removeElementAt(index);
		int i = insertAlphabetically(p);
		if (i < 0)
			insertElementAt(p, index);
		return i;
	}

	static PerceptList getPerceptList(int type)
	{
		// Any type other than 0 or 1 gives the acts.
		if (type == 0)
			return Ethno.entities;
		return (type == 1) ? Ethno.people : Ethno.actions;
	}
}
