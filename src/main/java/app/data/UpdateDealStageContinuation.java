/*
 * Keeps a RecordRepository and one String, plus label and result, while updateDealStage is paused;
 * n calls it again with two null placeholders.
 */
package app.data;

/** Saved state of a suspended RecordRepository.updateDealStage call; n resumes it. */
public final class UpdateDealStageContinuation extends N2.c_2 {
    public RecordRepository L$0;
    public String L$1;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public UpdateDealStageContinuation(RecordRepository recordRepository, N2.c_2 continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE keeps the low bits, e.g. 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateDealStage(null, null, this);
    }
}
