import java.util.Vector;

/**
 * An entity, person or act; its implications point to the elements it generalizes to.
 */
class Percept
{
	String shortName = "";
	/**
	 * Holds Relation objects, each naming its target.
	 */
	Vector implications = new Vector();
}
