/*
 * Writes four fields of a process description into an EncoderContext under fixed names: process
 * name, pid, importance and default-process flag.
 */
package unnamed;

import java.io.IOException;

public final class ProcessInfoEncoder implements ValueEncoder {
    public static final ProcessInfoEncoder INSTANCE = new ProcessInfoEncoder();
    public static final FieldKey processNameKey = FieldKey.of("processName");
    public static final FieldKey pidKey = FieldKey.of("pid");
    public static final FieldKey importanceKey = FieldKey.of("importance");
    public static final FieldKey defaultProcessKey = FieldKey.of("defaultProcess");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both arguments are cast without checks, and details must really be a ProcessDetailsImpl
        // or the field reads throw ClassCastException.
        ProcessDetails details = (ProcessDetails) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        encoderContext.add(processNameKey, ((ProcessDetailsImpl) details).processName);
        encoderContext.addInt(pidKey, ((ProcessDetailsImpl) details).pid);
        encoderContext.addInt(importanceKey, ((ProcessDetailsImpl) details).importance);
        encoderContext.addBoolean(defaultProcessKey, ((ProcessDetailsImpl) details).defaultProcess);
    }
}
