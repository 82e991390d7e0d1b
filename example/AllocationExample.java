// A caller of the library: reads an order allocation request, lists its non-zero allocations,
// gives them a new order allocation id and prints the result as JSON.
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import obvizo.orders.ids.VersionedOrderAllocationIds.BaseOrderAllocationId;
import obvizo.orders.ids.VersionedOrderAllocationIds.VersionedOrderAllocationId;
import obvizo.orders.orderallocation.OrderAllocationDTOs.FactoryToAllocatedQtyRequestDTO;
import obvizo.orders.orderallocation.OrderAllocationDTOs.OrderAllocationRequestDTO;
import obvizo.orders.orderallocation.OrderAllocationDTOs.OrderAllocationRequestPDTO;

public class AllocationExample {
    public static void main(String[] args) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // The zero quantity on F2 is there to be dropped: under ABSOLUTE only F1 with 600 and F3
        // with 400 are listed below.
        OrderAllocationRequestDTO dto = mapper.readValue("""
            {"account_id": "ACC1", "source": {"source_type": "planning-app"},
             "request": {"otl_id": "OTL1234567890", "qty_split_type": "ABSOLUTE",
                         "color_level_allocations": [{"color_hash": "c0ffee", "factory_to_allocations": [
                             {"factory_id": "F1", "allocated_qty": 600},
                             {"factory_id": "F2", "allocated_qty": 0},
                             {"factory_id": "F3", "allocated_qty": 400}]}]}}
            """, OrderAllocationRequestDTO.class);

        OrderAllocationRequestPDTO request = dto.getRequest();
        // Each colour level filters its own allocations by the request's split type, and flatMap
        // joins what is left from all colour levels into one list, in order; here one colour level
        // gives two entries.
        List<FactoryToAllocatedQtyRequestDTO> allocations = request.getColorLevelAllocations().stream()
            .flatMap(colorLevel -> colorLevel.nonZeroAllocations(request.getQtySplitType()).stream())
            .collect(Collectors.toList());
        allocations.forEach(a -> System.out.println("allocation: " + a.getFactoryId() + " " + a.getAllocatedQty()));

        // The caller's own uniqueness check: an id is free while it is not in the set yet.
        Set<BaseOrderAllocationId> taken = new HashSet<>();
        // HashSet.add returns true only when the base id was not yet in the set, so the completed
        // future answers true for a free id. join blocks until the generator's stage is done and
        // rethrows any failure unchecked.
        VersionedOrderAllocationId id = VersionedOrderAllocationId
            .generateVersionedOrderAllocationId(baseId -> CompletableFuture.completedFuture(taken.add(baseId)))
            .toCompletableFuture().join();
        System.out.println("id: " + id);

        // Map.of has no fixed iteration order, so the three keys of the printed object may appear
        // in any order.
        System.out.println(mapper.writeValueAsString(Map.of(
            "order_allocation_id", id, "otl_id", request.getOtlId(), "allocations", allocations)));
    }
}
