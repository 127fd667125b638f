import java.util.Vector;

/**
 * An event. Its implications name the events it requires; its eventFrame holds the elements of
 * its 8 frame categories (1 is the action).
 */
class Deed extends Percept
{
	/**
	 * Text fields start empty, not null, so export writes blank values.
	 */
	String verboseEventName = "";
	String sourceText = "";
	String comment = "";
	boolean isDisjunctive;
	boolean isRepeatable;
	boolean isSummarized;
	Vector generalizations = new Vector();
	/**
	 * The constructor fills every slot, so no category is null.
	 */
	Vector[] eventFrame = new Vector[8];

	Deed(String name)
	{
		shortName = name;
		for (int i = 0; i < 8; i++)
			eventFrame[i] = new Vector();
	}
}
