/**
 * A link from a deed or element to another, by its short name.
 */
class Relation
{
	/**
	 * The target's short name; the target is found again by lookup each time.
	 */
	String implicated;

	Relation(String implicated)
	{
		this.implicated = implicated;
	}
}
