/*
 * Carries a RecordRepository, an AppSettings, the label and the last result between pauses of
 * exportReceivablesCsv; n re-enters that method passing only itself.
 */
package app.data;

import java.io.IOException;

/** Saved state of a suspended RecordRepository.exportReceivablesCsv call; n resumes it. */
public final class ExportContinuation extends N2.c_2 {
    public RecordRepository L$0;
    public AppSettings L$1;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public ExportContinuation(RecordRepository recordRepository, N2.c_2 continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object n(Object obj) throws IOException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.exportReceivablesCsv(this);
    }
}
