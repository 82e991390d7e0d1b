/*
 * Adds the originating Source to the WithAccountId contract.
 */
package obvizo.source;

public interface WithAccountIdAndSource extends WithAccountId
{
  Source getSource();
}
