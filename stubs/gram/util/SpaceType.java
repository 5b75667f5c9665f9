/*
 * Stand-in for the outside grammar engine: how a matcher treats white space in a question.
 */
package gram.util;

public enum SpaceType
{
	/** Chinese text has no spaces between words: white space is dropped before matching. */
	chinese
}
