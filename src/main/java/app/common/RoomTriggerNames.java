/*
 * Builds the backtick-quoted name of a Room table-modification trigger from a table name and a
 * trigger type.
 */
package app.common;

import kotlin.jvm.internal.Intrinsics;

public abstract class RoomTriggerNames {
   public static final String triggerTableName(String tableName, String triggerType) {
      Intrinsics.checkNotNullParameter(tableName, "tableName");
      Intrinsics.checkNotNullParameter(triggerType, "triggerType");
      // For "notes" and "INSERT" this yields `room_table_modification_trigger_notes_INSERT`,
      // backticks included.
      return "`room_table_modification_trigger_" + tableName + "_" + triggerType + "`";
   }
}
