// Stand-in for the planning tool's shared DTO library (n_planning_tool_dtos), which no registry
// serves: the account and factory ids that this library's DTOs carry, as plain JSON strings.
package n_planning_tool_dtos;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Value;

public interface AccountDTOs {
    @Value
    class AccountId {
        String id;

        @JsonCreator
        public AccountId(String id) {
            this.id = id;
        }

        @JsonValue
        @Override
        public String toString() {
            return id;
        }
    }

    @Value
    class FactoryId {
        String id;

        @JsonCreator
        public FactoryId(String id) {
            this.id = id;
        }

        @JsonValue
        @Override
        public String toString() {
            return id;
        }
    }
}
