/*
 * Exposes the account identifier of any object implementing it.
 */
package obvizo.source;

import n_planning_tool_dtos.AccountDTOs;

public interface WithAccountId
{
  AccountDTOs.AccountId getAccountId();
}
