/*
 * Holds one callback object whose invoke either writes a tasks CSV into a given StringBuilder (mode 0)
 * or writes the owner and business names through a MutablePreferences editor (any other mode). The CSV has a
 * header line and one row per task in the data list, and each value passes through
 * EntityJsonMapper mode 0. Unlike the receivables export, it adds no footer line.
 */
package app.data;

import com.quamebex.local.data.db.TaskEntity;

import app.time.CurrencyFormatter;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Builds the tasks CSV, or saves the owner and business names. */
public final class TasksCsvExport implements Function1<Object, Object> {
    /**
     * 0 selects the CSV branch; every other value selects the preferences branch.
     */
    public final int mode;
    /**
     * Mode 0: a List<TaskEntity>; otherwise the owner name string.
     */
    public final Object data;
    /**
     * Mode 0: the RecordRepository handed to EntityJsonMapper; otherwise the business name string.
     */
    public final Object service;

    public TasksCsvExport(Object data, int mode, Object service) {
        this.mode = mode;
        this.data = data;
        this.service = service;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                StringBuilder sb = (StringBuilder) obj;
                sb.append("titulo,tipo,contraparte,vence,prioridad,estado,detalle");
                sb.append('\n');
                for (TaskEntity taskEntity : (List<TaskEntity>) this.data) {
                    RecordRepository recordRepository = (RecordRepository) this.service;
                    String title = taskEntity.getTitle();
                    String kind = taskEntity.getKind();
                    String counterparty = taskEntity.getCounterparty();
                    if (counterparty == null) {
                        counterparty = "";
                    }
                    Long dueAt = taskEntity.getDueAt();
                    // A task without a due date gets an empty field rather than a formatted date.
                    String dueDate = dueAt != null ? CurrencyFormatter.formatDateSystemZone(dueAt) : "";
                    String priority = String.valueOf(taskEntity.getPriority());
                    String status = taskEntity.getStatus();
                    String detail = taskEntity.getDetail();
                    // Seven values in header order, with a null detail written as empty and
                    // priority written as the text from String.valueOf, joined with a ","
                    // separator.
                    sb.append(CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{title, kind, counterparty, dueDate, priority, status, detail == null ? "" : detail}), ",", "", "", -1, "...", (Function1) new EntityJsonMapper(recordRepository, 0)));
                    sb.append('\n');
                }
                break;
            default:
                androidx.datastore.preferences.core.MutablePreferences prefsEditor = (androidx.datastore.preferences.core.MutablePreferences) obj;
                // The same call with the same key always writes the owner name from data and the
                // business name from service.
                prefsEditor.set(PreferenceKeys.ownerName, kotlin.text.StringsKt.trim((String) this.data).toString());
                prefsEditor.set(PreferenceKeys.businessName, kotlin.text.StringsKt.trim((String) this.service).toString());
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
