// Stand-in for the planning tool's shared DTO library (n_planning_tool_dtos), which no registry
// serves: a planning role, carried by its name as a plain JSON string.
package n_planning_tool_dtos;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Value;

public interface PermissionDTOs {
    @Value
    class PlanningRole {
        String name;

        @JsonCreator
        public PlanningRole(String name) {
            this.name = name;
        }

        @JsonValue
        @Override
        public String toString() {
            return name;
        }
    }
}
