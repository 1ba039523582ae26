/*
 * A protocol-buffer-style message with one optional enum field, field 1, holding a SettingMode.
 * parseFrom builds an empty instance and merges the given bytes into it. mergeFields reads tags
 * until the input ends or an unknown field stops parsing. writeTo and computeSerializedSize
 * include the field only once setMode has marked it present. The computed size is kept in
 * cachedSize so that later getSerializedSize calls reuse it.
 */
package app.net.util;

import java.io.IOException;

public final class PlatformSettings extends ProtoMessage {
    private boolean hasMode = false;
    private app.net.util.SettingMode mode_ = app.net.util.SettingMode.DEFAULT;
    /**
     * A value of -1 means the size has not been computed yet; computeSerializedSize overwrites it.
     */
    private int cachedSize = -1;

    public static PlatformSettings parseFrom(byte[] bArr) {
        ProtoMessage message = new PlatformSettings();
        message.mergeFrom(bArr);
        return (PlatformSettings) message;
    }

    @Override
    public int getSerializedSize() {
        if (this.cachedSize < 0) {
            computeSerializedSize();
        }
        return this.cachedSize;
    }

    @Override
    public int computeSerializedSize() {
        int i;
        if (!hasModeSet()) {
            i = 0;
        } else {
            // The size covers the tag and the enum varint for field 1; an unset field adds 0
            // bytes.
            i = 0 + CodedOutput.computeEnumSize(1, getMode());
        }
        this.cachedSize = i;
        return i;
    }

    public app.net.util.SettingMode getMode() {
        return this.mode_;
    }

    @Override
    public ProtoMessage mergeFrom(CodedInput codedInput) {
        return mergeFields(codedInput);
    }

    public PlatformSettings setMode(app.net.util.SettingMode setting) {
        // Presence is tracked apart from the value, so explicitly setting DEFAULT is still
        // written.
        this.hasMode = true;
        this.mode_ = setting;
        return this;
    }

    public PlatformSettings mergeFields(CodedInput codedInput) {
        while (true) {
            int readTag = codedInput.readTag();
            // A tag of 0 marks the end of the input.
            if (readTag == 0) {
                return this;
            }
            // Any tag other than 8 goes to mergeField, and parsing stops when that returns false.
            if (readTag != 8) {
                if (!mergeField(codedInput, readTag)) {
                    return this;
                }
            } else {
                // Tag 8 is field 1 with the varint wire type, since (1 << 3) | 0 = 8.
                setMode(codedInput.readEnum());
            }
        }
    }

    @Override
    public void writeTo(CodedOutput codedOutput) throws IOException {
        if (hasModeSet()) {
            codedOutput.writeEnum(1, getMode());
        }
    }

    public boolean hasModeSet() {
        return this.hasMode;
    }
}
