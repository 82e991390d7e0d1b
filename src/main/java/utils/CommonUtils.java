/*
 * Shared string constants for field names, implicitly public static final, mostly in lowercase
 * snake_case. PRODUCT_TYPE and SMV equal the JSON property names used by ProductTypeInfoDTO.
 */
package utils;

public interface CommonUtils
{
  String FACTORY_ID = "factory_id";

  String ACCOUNT_ID = "account_id";

  /**
   * Unlike the other constants, this value is uppercase.
   */
  String ID = "ID";
  String BUYER = "buyer";

  String STYLE = "style";

  String SEASON = "season";

  String ERP = "erp";

  String PO = "po";

  String COLOR = "color";

  String SIZE = "size";

  String PRODUCT_TYPE = "product_type";

  String PRODUCT_CODE = "product_code";

  String SMV = "smv";

  String QTY = "qty";

  String SHIPPABLE_QTY = "shippable_qty";

  String PLANNED_QTY = "planned_qty";

  String PRODUCED_QTY = "produced_qty";

  String TOLERANCE_PERCENTAGE = "tolerance_percentage";

  String DELIVERY_DATE = "delivery_date";

  String ORDER_DATE = "order_date";

  String TYPE_OF_ORDER = "type_of_order";

  String DESTINATION = "destination";

  String SHIPMENT_MODE = "shipment_mode";

  String ORDER_STATUS = "order_status";

  String TNA_STATUS = "tna_status";

  String PLANNED_STATUS = "planned_status";

  String PRODUCT_TYPE_INFO = "product_type_info";

  String FIELDS = "fields";

  /**
   * KEY and VALUE hold single letters, not spelled-out words.
   */
  String KEY = "k";

  String VALUE = "v";

  String PLAN_ID = "plan_id";

  String ORDER_ITEM_ID = "order_item_id";
}
