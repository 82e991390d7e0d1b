/*
 * Defines the set of order fields and typed key/value holders for their values, with their JSON
 * mapping through Jackson. Each OrderField constant carries a key, a data type, an input type and
 * a position; the key is both its JSON form and the string fromString looks up. Values are wrapped
 * in one OFieldV subclass per OFDataType and paired with their field in OFieldKV subclasses.
 * Serializers choose the JSON shape from the field's data type, and deserializers read the key
 * first and let its data type pick the value class, so a field and its value class must agree.
 */
package obvizo.orders;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.Value;

import org.joda.time.LocalDate;

import utils.serialization.LocalDateSerializationUtils;

public interface OrderFieldDTOs {
    /**
     * Broad role of a field; getOFFieldType maps each OrderField to BCTX, VALUE or DELIVERY_DATE.
     */
    enum OFFieldType {
        ID,
        DATETIME,
        DELIVERY_DATE,
        BCTX, // buyer, style, product type, po, erp, color, size
        VALUE,
        AUXILIARY
    }

    /**
     * Each constant corresponds to one OFieldV subclass (StringOFieldV, DateOFieldV,
     * DoubleOFieldV, IntegerOFieldV) and picks the JSON encoding in every serializer switch.
     */
    enum OFDataType {
        STRING, DATE, DOUBLE, INTEGER
    }

    /**
     * Input form of a field, kept separate from OFDataType: a plural constant means one entry
     * holds several comma separated values, so PRODUCT_TYPE has data type STRING but input type
     * OFE_STRINGS.
     */
    enum OFExcelDataType {
        OFE_STRING,
        OFE_STRINGS, // comma separated strings
        OFE_DATE,
        OFE_DOUBLE,
        OFE_DOUBLES, // comma separated doubles
        OFE_INTEGER
    }


    @RequiredArgsConstructor
    @Getter
    enum OrderField {
        ID("ID", OFDataType.STRING, OFExcelDataType.OFE_STRING, 0),

        TYPE_OF_ORDER("type_of_order", OFDataType.STRING, OFExcelDataType.OFE_STRING, 1),

        // BCTX - buyer, style, product type, po, erp, color, size
        BUYER("buyer", OFDataType.STRING, OFExcelDataType.OFE_STRING, 2),
        STYLE("style", OFDataType.STRING, OFExcelDataType.OFE_STRING, 3),
        SEASON("season", OFDataType.STRING, OFExcelDataType.OFE_STRING, 4),
        PRODUCT_TYPE("product_type", OFDataType.STRING, OFExcelDataType.OFE_STRINGS, 5),
        PO("po", OFDataType.STRING, OFExcelDataType.OFE_STRING, 6),
        ERP("erp", OFDataType.STRING, OFExcelDataType.OFE_STRING, 7),
        COLOR("color", OFDataType.STRING, OFExcelDataType.OFE_STRING, 8),
        SIZE("size", OFDataType.STRING, OFExcelDataType.OFE_STRING, 9),
        SMV("smv", OFDataType.DOUBLE, OFExcelDataType.OFE_DOUBLES, 10),
        DESTINATION("destination", OFDataType.STRING, OFExcelDataType.OFE_STRING, 11),

        // optional fields: SHIPMENT_MODE, ORDER_DATE
        SHIPMENT_MODE("shipment_mode", OFDataType.STRING, OFExcelDataType.OFE_STRING, 12),
        DELIVERY_DATE("delivery_date", OFDataType.DATE, OFExcelDataType.OFE_DATE, 13),
        ORDER_DATE("order_date", OFDataType.DATE, OFExcelDataType.OFE_DATE, 14),

        TOLERANCE_PERCENTAGE("tolerance_percentage", OFDataType.DOUBLE, OFExcelDataType.OFE_DOUBLE, 15),

        // order qty first, any other qty field (e.g. planned_qty, produced_qty) after it.
        ORDER_QTY("qty", OFDataType.INTEGER, OFExcelDataType.OFE_INTEGER, 16),
        SHIPPABLE_QTY("shippable_qty",OFDataType.INTEGER, OFExcelDataType.OFE_INTEGER, 17),
        PLANNED_QTY("planned_qty", OFDataType.INTEGER, OFExcelDataType.OFE_INTEGER, 18),
        PRODUCED_QTY("produced_qty", OFDataType.INTEGER, OFExcelDataType.OFE_INTEGER, 19),
        ;


        /**
         * Matched case-insensitively by fromStringOpt and written as the enum's JSON form, so
         * changing a key changes stored JSON and lookups; keys must stay distinct because
         * fromStringOpt returns the first match.
         */
        private final String key;
        private final OFDataType dataType;
        private final OFExcelDataType excelDataType;
        private final int fieldOrder;

        /**
         * Arrays.asList lists are fixed-size and singletonList cannot be changed at all; these
         * lists are shared by every caller.
         */
        public static final List<OrderField> DEFAULT_TNA_LEVEL_ORDER_FIELDS = Collections.singletonList(TYPE_OF_ORDER);
        public static final List<OrderField> PRODUCT_TYPE_LEVEL_ORDER_FIELDS = Arrays.asList(PRODUCT_TYPE, SMV);

        public static final List<OrderField> OPTIONAL_ORDER_FIELDS = Arrays.asList(SHIPMENT_MODE, ORDER_DATE);

        public static final List<OrderField> NON_EDITABLE_ORDER_FIELDS = Arrays.asList(BUYER, STYLE, SEASON, PRODUCT_TYPE);

        public static final List<OrderField> BCTX_ORDER_FIELDS =
                Arrays.asList(BUYER, STYLE, PRODUCT_TYPE, PO, ERP, COLOR, SIZE);

        // BCTX fields without product type and size
        public static final List<OrderField> COLOR_LEVEL_MINUS_PT_BCTX_ORDER_FIELDS =
                BCTX_ORDER_FIELDS.stream()
                        .filter(orderField -> !Arrays.asList(PRODUCT_TYPE, SIZE).contains(orderField))
                        .collect(Collectors.toList());

        /**
         * QTY_NON_ORDER_QTY_FIELDS and NON_QTY_ORDER_FIELDS are derived from this list, so a new
         * quantity field added here drops out of the non-quantity list too.
         */
        public static final List<OrderField> QTY_ORDER_FIELDS =
                Arrays.asList(ORDER_QTY, SHIPPABLE_QTY, PLANNED_QTY, PRODUCED_QTY);

        /**
         * Leaves SHIPPABLE_QTY, PLANNED_QTY and PRODUCED_QTY, in the order of QTY_ORDER_FIELDS.
         */
        public static final List<OrderField> QTY_NON_ORDER_QTY_FIELDS =
                QTY_ORDER_FIELDS.stream()
                        .filter(orderField -> !orderField.equals(ORDER_QTY))
                        .collect(Collectors.toList());

        /**
         * Every constant except ID, in declaration order, which is 19 fields; values() can be used
         * here because enum constants are built before the enum's other static fields.
         */
        public static final List<OrderField> ALL_ORDER_RELATED_FIELDS =
                Arrays.stream(OrderField.values())
                        .filter(orderField -> !Collections.singletonList(ID).contains(orderField))
                        .collect(Collectors.toList());

        /**
         * Static fields initialize in textual order, so this must stay below
         * ALL_ORDER_RELATED_FIELDS and QTY_ORDER_FIELDS or it would read a null list during class
         * setup. Result: 15 fields, TYPE_OF_ORDER through TOLERANCE_PERCENTAGE.
         */
        public static final List<OrderField> NON_QTY_ORDER_FIELDS =
                ALL_ORDER_RELATED_FIELDS.stream()
                        .filter(orderField -> !QTY_ORDER_FIELDS.contains(orderField))
                        .collect(Collectors.toList());


        public static Optional<OrderField> fromStringOpt(@NonNull String fieldKeyString) {
            return Arrays.stream(OrderField.values())
                    .filter(orderField -> orderField.key.equalsIgnoreCase(fieldKeyString))
                    .findFirst();
        }

        public static OrderField fromString(@NonNull String fieldKeyString) {
            // An unknown key raises a RuntimeException naming it; both deserializers call this, so
            // an unknown "k" fails the whole read.
            return fromStringOpt(fieldKeyString).orElseThrow(() -> {
                throw new RuntimeException(String.format("Unknown order field key: %s", fieldKeyString));
            });
        }

        @Override
        @JsonValue
        public String toString() {
            return key;
        }

        public String get() {
            return key;
        }

        /**
         * Every constant has a case, so default is reached only by a constant with no case here.
         * SEASON is grouped with the BCTX fields.
         */
        public OFFieldType getOFFieldType() {
            switch (this) {
                case BUYER:
                case STYLE:
                case SEASON:
                case PRODUCT_TYPE:
                case PO:
                case ERP:
                case COLOR:
                case SIZE:
                    return OFFieldType.BCTX;
                case ID:
                case TYPE_OF_ORDER:
                case SMV:
                case ORDER_QTY:
                case SHIPMENT_MODE:
                case ORDER_DATE:
                case TOLERANCE_PERCENTAGE:
                case DESTINATION:
                case SHIPPABLE_QTY:
                case PLANNED_QTY:
                case PRODUCED_QTY:
                    return OFFieldType.VALUE;
                case DELIVERY_DATE:
                    return OFFieldType.DELIVERY_DATE;
                default:
                    throw new RuntimeException(String.format("Unknown datatype: %s", this));
            }
        }
    }

    @Value
    @EqualsAndHashCode(callSuper = true)
    class OFieldStringV extends OFieldKV<StringOFieldV> {
        OrderField k;
        StringOFieldV v;
    }

    @Value
    @EqualsAndHashCode(callSuper = true)
    class OFieldIntegerV extends OFieldKV<IntegerOFieldV> {
        OrderField k;
        IntegerOFieldV v;

        /**
         * The int is boxed into the Integer that IntegerOFieldV requires to be non-null.
         */
        public static OFieldIntegerV fromKeyAndValue(OrderField k, int i) {
            return new OFieldIntegerV(k, new IntegerOFieldV(i));
        }
    }

    @Value
    class OFieldDoubleV extends OFieldKV<DoubleOFieldV> {
        OrderField k;
        DoubleOFieldV v;
    }

    @Value
    @EqualsAndHashCode(callSuper = true)
    class OFieldDateV extends OFieldKV<DateOFieldV> {
        OrderField k;
        DateOFieldV v;
    }

    /**
     * JSON shape is {"k": key, "v": value}, written and read by the serializer pair named on this
     * class.
     */
    @JsonSerialize(using = OFieldKVSerializer.class)
    @JsonDeserialize(using = OFieldKVDeserializer.class)
    @EqualsAndHashCode
    abstract class OFieldKV<V extends OFieldV> {
        public abstract OrderField getK();

        public abstract V getV();
    }

    /**
     * The branch comes from the key's data type, not from v's runtime class, so pairing a field
     * with the wrong value class gives a ClassCastException. For example ORDER_QTY holding
     * IntegerOFieldV(120) writes {"k":"qty","v":120}.
     */
    class OFieldKVSerializer extends JsonSerializer<OFieldKV<OFieldV>> {
        @Override
        public void serialize(OFieldKV kv,
                              JsonGenerator jsonGenerator,
                              SerializerProvider serializerProvider) throws IOException {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeStringField("k", kv.getK().get());

            OFieldV v = kv.getV();
            switch (kv.getK().getDataType()) {
                case STRING:
                    jsonGenerator.writeStringField("v", ((StringOFieldV) v).getValue());
                    break;
                case DATE:
                    // asString formats with the shared dateTimeFormatter, which is the same one
                    // the deserializers parse with.
                    jsonGenerator.writeStringField("v", ((DateOFieldV) v).asString());
                    break;
                case DOUBLE:
                    jsonGenerator.writeNumberField("v", ((DoubleOFieldV) v).getValue());
                    break;
                case INTEGER:
                    jsonGenerator.writeNumberField("v", ((IntegerOFieldV) v).getValue());
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + kv.getK().getDataType());
            }

            jsonGenerator.writeEndObject();
        }
    }

    class OFieldKVDeserializer extends JsonDeserializer<OFieldKV<? extends OFieldV>> {
        @Override
        public OFieldKV<? extends OFieldV> deserialize(JsonParser jsonParser,
                                                       DeserializationContext ctxt) throws IOException {
            // The whole object is read as a tree, so "k" can be read before "v" whatever their
            // order in the JSON.
            JsonNode node = jsonParser.readValueAsTree();
            // A missing "k" makes node.get return null, and the read fails before any key lookup.
            OrderField k = OrderField.fromString(node.get("k").asText());
            OFDataType dataType = k.getDataType();

            JsonNode vN = node.get("v");
            switch (dataType) {
                case STRING:
                    return new OFieldStringV(k, new StringOFieldV(vN.asText()));
                case DATE:
                    return new OFieldDateV(k, new DateOFieldV(LocalDate.parse(vN.asText(), LocalDateSerializationUtils.dateTimeFormatter)));
                case DOUBLE:
                    // asDouble and asInt are lenient: text in "v" that cannot be converted yields
                    // 0, not an error.
                    return new OFieldDoubleV(k, new DoubleOFieldV(vN.asDouble()));
                case INTEGER:
                    return OFieldIntegerV.fromKeyAndValue(k, vN.asInt());
                default:
                    throw new IllegalStateException("Unexpected value: " + dataType);
            }
        }
    }

    @JsonSerialize(using = OFieldVSerializer.class)
    @JsonDeserialize(using = OFieldVDeserializer.class)
    @EqualsAndHashCode
    abstract class OFieldV {
        /**
         * Each subclass returns a fixed constant, and OFieldVSerializer casts on it, so it must
         * name that subclass's own type.
         */
        abstract public OFDataType dataType();

        abstract public String asString();

        @Override
        public String toString() {
            return asString();
        }
    }

    /**
     * Writes only the value with no key, e.g. IntegerOFieldV(120) as 120 and a date as its
     * formatted string.
     */
    class OFieldVSerializer extends JsonSerializer<OFieldV> {
        @Override
        public void serialize(OFieldV v,
                              JsonGenerator jsonGenerator,
                              SerializerProvider serializerProvider) throws IOException {
            OFDataType dataType = v.dataType();
            switch (dataType) {
                case STRING:
                    jsonGenerator.writeString(((StringOFieldV) v).getValue());
                    break;
                case DATE:
                    jsonGenerator.writeString(((DateOFieldV) v).getValue().toString(LocalDateSerializationUtils.dateTimeFormatter));
                    break;
                case DOUBLE:
                    jsonGenerator.writeNumber(((DoubleOFieldV) v).getValue());
                    break;
                case INTEGER:
                    jsonGenerator.writeNumber(((IntegerOFieldV)v).getValue());
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + v.dataType());
            }
        }
    }

    class OFieldVDeserializer extends JsonDeserializer<OFieldV> {
        @Override
        public OFieldV deserialize(JsonParser jsonParser,
                                   DeserializationContext ctxt) throws IOException {
            JsonNode node = jsonParser.readValueAsTree();
            // A bare value, as OFieldVSerializer writes it, carries no key: its JSON type gives the data type
            OFDataType dataType = node.isObject() ? OrderField.fromString(node.get("k").asText()).getDataType()
                    : node.isIntegralNumber() ? OFDataType.INTEGER
                    : node.isNumber() ? OFDataType.DOUBLE : OFDataType.STRING;

            // The object form takes its value from "v"; a bare value is the node itself.
            JsonNode v = node.isObject() ? node.get("v") : node;
            switch (dataType) {
                case STRING:
                    return new StringOFieldV(v.asText());
                case DATE:
                    return new DateOFieldV(LocalDate.parse(v.asText(), LocalDateSerializationUtils.dateTimeFormatter));
                case DOUBLE:
                    return new DoubleOFieldV(v.asDouble());
                case INTEGER:
                    return new IntegerOFieldV(v.asInt());
                default:
                    throw new IllegalStateException("Unexpected value: " + dataType);
            }
        }
    }


    @Value
    @EqualsAndHashCode(callSuper = true)
    class StringOFieldV extends OFieldV {
        @Override
        public OFDataType dataType() {
            return OFDataType.STRING;
        }

        @NonNull
        String value;

        @Override
        public String asString() {
            return value;
        }

        @Override
        public String toString() {
            return asString();
        }
    }

    @Value
    @EqualsAndHashCode(callSuper = true)
    class DoubleOFieldV extends OFieldV {
        @Override
        public OFDataType dataType() {
            return OFDataType.DOUBLE;
        }

        @NonNull Double value;

        @Override
        public String asString() {
            // Uses Double.toString, so 16.5 gives "16.5" and 16 gives "16.0".
            return value.toString();
        }

        @Override
        public String toString() {
            return asString();
        }
    }

    @Value
    @EqualsAndHashCode(callSuper = true)
    class IntegerOFieldV extends OFieldV {
        @Override
        public OFDataType dataType() {
            return OFDataType.INTEGER;
        }

        /**
         * Boxed and checked like DoubleOFieldV's value; fromKeyAndValue boxes a plain int into it.
         */
        @NonNull Integer value;

        @Override
        public String asString() {
            // Plain decimal form, so 120 gives "120".
            return value.toString();
        }

        @Override
        public String toString() {
            return asString();
        }
    }

    @Value
    @EqualsAndHashCode(callSuper = true)
    class DateOFieldV extends OFieldV {
        @Override
        public OFDataType dataType() {
            return OFDataType.DATE;
        }

        /**
         * Joda LocalDate, a date with no time or zone.
         */
        @NonNull
        LocalDate value;

        @Override
        public String asString() {
            // Same formatter both deserializers parse with, so text produced here reads back as an
            // equal date.
            return value.toString(LocalDateSerializationUtils.dateTimeFormatter);
        }

        @Override
        public String toString() {
            return asString();
        }
    }
}
