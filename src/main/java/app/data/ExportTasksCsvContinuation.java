/*
 * Carries a RecordRepository, the label and the last result between pauses of exportTasksCsv,
 * which n calls again passing only itself.
 */
package app.data;

import java.io.IOException;

/** Saved state of a suspended RecordRepository.exportTasksCsv call; n resumes it. */
public final class ExportTasksCsvContinuation extends N2.c_2 {
    public RecordRepository L$0;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public ExportTasksCsvContinuation(RecordRepository recordRepository, N2.c_2 continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object n(Object obj) throws IOException {
        this.result = obj;
        // Setting the sign bit keeps the label's low bits, e.g. 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.exportTasksCsv(this);
    }
}
