/*
 * Runs image or subtitle decoding behind a buffer-exchange interface. The client takes a free
 * input buffer, fills it and queues it, then polls for decoded output buffers. All shared state is
 * guarded by lock: the free-buffer pools, both queues, the flushing and released flags, the seek
 * position and any pending error. The decode step waits on lock until an input is queued and an
 * output buffer is free. A decode failure is stored and rethrown to the client on its next dequeue
 * or queue call.
 */
package app.decoder;

import androidx.media3.decoder.DecoderException;
import androidx.media3.extractor.text.Subtitle;
import androidx.media3.extractor.text.SubtitleDecoderException;
import androidx.media3.extractor.text.SubtitleParser;

import codec.Decoder;
import codec.DecoderThread;

import image.BitmapDecoder;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

import subtitle.SubtitleDecoder;
import subtitle.SubtitleOutputBuffer;

import androidx.media3.common.util.Assertions;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.decoder.DecoderOutputBuffer;
import androidx.media3.extractor.text.SubtitleInputBuffer;
import androidx.media3.common.C;

public final class AsyncDecoder implements SubtitleDecoder, Decoder {
    /**
     * The input handed out by dequeueInputBuffer and not yet queued. At most one exists at a time,
     * and it must be queued before another can be taken.
     */
    public DecoderInputBuffer currentInput;
    public final ArrayDeque inputQueue;
    public final DecoderThread decodeThread;
    /**
     * Used as a stack of free buffers: indices 0 to availableInputCount - 1 are free, and higher
     * slots are overwritten when buffers are returned. outputBuffers works the same way with
     * availableOutputCount.
     */
    public final DecoderInputBuffer[] inputBuffers;
    public int mode;
    public final DecoderOutputBuffer[] outputBuffers;
    public final ArrayDeque outputQueue;
    /**
     * Set by decodeNextBuffer when decoding fails. Once set, dequeueInputBuffer,
     * dequeueOutputBuffer and queueInputBuffer throw it on every call, and this class never clears
     * it.
     */
    public DecoderException pendingException;
    /**
     * Set by release. It makes decodeNextBuffer return false instead of waiting for more work.
     */
    public boolean released;
    public int availableInputCount;
    public int availableOutputCount;
    /** The BitmapDecoder in image mode, the SubtitleParser in subtitle mode. */
    public Object delegate;
    public final Object lock = new Object();
    /**
     * C.TIME_UNSET means no seek position is set, and isAtOrAfterPosition then accepts every
     * time.
     */
    public long seekPositionUs = C.TIME_UNSET;
    /**
     * Set by flush and consumed by decodeNextBuffer. The value seen when an input is taken decides
     * whether the subtitle parser is reset, and a flush that arrives mid-decode makes that output
     * be released rather than queued.
     */
    public boolean flushing = false;

    // mode 0 decodes images, any other mode decodes subtitles
    private AsyncDecoder(int mode, DecoderInputBuffer[] inputBuffers, DecoderOutputBuffer[] outputBuffers) {
        this.mode = mode;
        this.inputQueue = new ArrayDeque();
        this.outputQueue = new ArrayDeque();
        // The caller's arrays are kept and filled with fresh buffers here, so their initial
        // contents are ignored and every buffer starts out free.
        this.inputBuffers = inputBuffers;
        this.availableInputCount = inputBuffers.length;
        for (int i = 0; i < this.availableInputCount; i++) {
            DecoderInputBuffer inputBuffer;
            switch (this.mode) {
                case 0:
                    inputBuffer = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
                    break;
                default:
                    inputBuffer = new SubtitleInputBuffer();
                    break;
            }
            this.inputBuffers[i] = inputBuffer;
        }
        this.outputBuffers = outputBuffers;
        this.availableOutputCount = outputBuffers.length;
        for (int i = 0; i < this.availableOutputCount; i++) {
            DecoderOutputBuffer outputBuffer;
            switch (this.mode) {
                case 0:
                    outputBuffer = new ImageOutputBuffer(this);
                    break;
                default:
                    outputBuffer = new SubtitleOutputBuffer(this);
                    break;
            }
            this.outputBuffers[i] = outputBuffer;
        }
        // The decode thread is created with this decoder and started last, after both pools are
        // filled.
        DecoderThread thread = new DecoderThread(this);
        this.decodeThread = thread;
        thread.start();
    }

    public AsyncDecoder(DecoderInputBuffer[] inputBuffers, DecoderOutputBuffer[] outputBuffers) {
        this(0, inputBuffers, outputBuffers);
    }

    public AsyncDecoder(BitmapDecoder imageDecoder) {
        // Image mode uses one input and one output buffer, so only one image is in flight at a
        // time.
        this(0, new DecoderInputBuffer[1], new ImageOutputBuffer[1]);
        this.delegate = imageDecoder;
    }

    public AsyncDecoder(SubtitleParser parser) {
        // Subtitle mode uses two input and two output buffers.
        this(1, new SubtitleInputBuffer[2], new SubtitleOutputBuffer[2]);
        Assertions.checkState(this.availableInputCount == this.inputBuffers.length);
        for (DecoderInputBuffer inputBuffer : this.inputBuffers) {
            // Each subtitle input reserves at least 1024 bytes of data space up front.
            inputBuffer.ensureSpaceForWrite(1024);
        }
        this.delegate = parser;
    }

    @Override
    public final Object dequeueInputBuffer() {
        DecoderInputBuffer input;
        synchronized (this.lock) {
            DecoderException error = this.pendingException;
            if (error != null) {
                // Rethrows the stored DecoderException unchecked, even though it is a checked
                // exception that this method does not declare.
                throw sneakyThrow(error);
            }
            // Taking a second input before queueing the first fails this check.
            Assertions.checkState(this.currentInput == null);
            int count = this.availableInputCount;
            if (count == 0) {
                input = null;
            } else {
                DecoderInputBuffer[] buffers = this.inputBuffers;
                // Pops the top of the free stack. For example, with two free subtitle inputs the
                // count goes from 2 to 1 and buffers[1] is returned.
                int index = count - 1;
                this.availableInputCount = index;
                input = buffers[index];
            }
            this.currentInput = input;
        }
        return input;
    }

    @Override
    public final DecoderOutputBuffer dequeueOutputBuffer() {
        synchronized (this.lock) {
            DecoderException error = this.pendingException;
            if (error != null) {
                throw sneakyThrow(error);
            }
            // Returns null until a decoded buffer is ready; outputs come out in the order their
            // decoding finished.
            if (this.outputQueue.isEmpty()) {
                return null;
            }
            return (DecoderOutputBuffer) this.outputQueue.removeFirst();
        }
    }

    @Override
    public final void flush() {
        synchronized (this.lock) {
            // Flushing is marked first so that a decode already in progress sees it afterwards and
            // drops its output.
            this.flushing = true;
            DecoderInputBuffer input = this.currentInput;
            // An input that was taken but not yet queued is also reclaimed, so the client must
            // dequeue again after a flush.
            if (input != null) {
                input.clear();
                DecoderInputBuffer[] buffers = this.inputBuffers;
                int index = this.availableInputCount;
                this.availableInputCount = index + 1;
                buffers[index] = input;
                this.currentInput = null;
            }
            while (!this.inputQueue.isEmpty()) {
                DecoderInputBuffer queued = (DecoderInputBuffer) this.inputQueue.removeFirst();
                queued.clear();
                DecoderInputBuffer[] buffers = this.inputBuffers;
                int index = this.availableInputCount;
                this.availableInputCount = index + 1;
                buffers[index] = queued;
            }
            // Pending outputs are released. For an ImageOutputBuffer this clears it and pushes it
            // back onto the free output stack. seekPositionUs is left unchanged.
            while (!this.outputQueue.isEmpty()) {
                ((DecoderOutputBuffer) this.outputQueue.removeFirst()).release();
            }
        }
    }

    @Override
    public void onPositionChanged(long positionUs) {
    }

    @Override
    public final void release() {
        synchronized (this.lock) {
            this.released = true;
            // Wakes a decodeNextBuffer that is blocked in wait, so that it sees released and
            // returns false.
            this.lock.notify();
        }
        try {
            // Blocks the caller until the decode thread ends. An interrupt during the wait is
            // re-asserted on the current thread rather than lost.
            this.decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final void setPositionUs(long positionUs) {
        synchronized (this.lock) {
            // Precondition: every input is back in the free pool, or flush has been called and not
            // yet consumed by a decode step; otherwise this throws.
            Assertions.checkState(this.availableInputCount == this.inputBuffers.length || this.flushing);
            this.seekPositionUs = positionUs;
        }
    }

    @Override
    public final void submitInputBuffer(SubtitleInputBuffer inputBuffer) {
        queueInputBuffer(inputBuffer);
    }

    public final DecoderException createError(Throwable cause) {
        // Wraps a RuntimeException or OutOfMemoryError thrown while decoding into the checked
        // exception type that matches the mode.
        switch (this.mode) {
            case 0:
                return new DecodeException("Unexpected decode error", cause);
            default:
                return new SubtitleDecoderException("Unexpected decode error", cause);
        }
    }

    public final DecoderException decodeBuffer(DecoderInputBuffer inputBuffer, DecoderOutputBuffer outputBuffer, boolean wasFlushing) {
        switch (this.mode) {
            case 0:
                ImageOutputBuffer imageOutputBuffer = (ImageOutputBuffer) outputBuffer;
                DecodeException decodeException = null;
                try {
                    ByteBuffer byteBuffer = inputBuffer.data;
                    // The whole backing array is passed from index 0 with remaining() as the
                    // length, so the buffer must be array-backed with an offset of 0.
                    Assertions.checkState(byteBuffer.hasArray());
                    Assertions.checkArgument(byteBuffer.arrayOffset() == 0);
                    BitmapDecoder bitmapDecoder = (BitmapDecoder) this.delegate;
                    imageOutputBuffer.bitmap = bitmapDecoder.decode(byteBuffer.array(), byteBuffer.remaining());
                    imageOutputBuffer.timeUs = inputBuffer.timeUs;
                } catch (DecodeException decodeError) {
                    decodeException = decodeError;
                }
                return decodeException;
            default:
                SubtitleInputBuffer subtitleInput = (SubtitleInputBuffer) inputBuffer;
                SubtitleOutputBuffer subtitleOutput = (SubtitleOutputBuffer) outputBuffer;
                SubtitleDecoderException subtitleException = null;
                try {
                    if (false) {
                        throw (SubtitleDecoderException) null;
                    }
                    ByteBuffer byteBuffer = subtitleInput.data;
                    byte[] bytes = byteBuffer.array();
                    int limit = byteBuffer.limit();
                    // wasFlushing is the flag captured when this input was taken, so the parser is
                    // reset only before the first buffer after a flush.
                    if (wasFlushing) {
                        ((SubtitleParser) this.delegate).reset();
                    }
                    // Parses bytes from 0 up to limit, whatever the buffer's position is.
                    Subtitle subtitle = ((SubtitleParser) this.delegate).parseToLegacySubtitle(bytes, 0, limit);
                    long timeUs = subtitleInput.timeUs;
                    long offsetUs = subtitleInput.subsampleOffsetUs;
                    subtitleOutput.timeUs = timeUs;
                    subtitleOutput.subtitle = subtitle;
                    // Long.MAX_VALUE means no subsample offset, and the buffer time is used
                    // instead. For example, timeUs 2000000 gives an offset of 2000000.
                    if (offsetUs == Long.MAX_VALUE) {
                        offsetUs = timeUs;
                    }
                    subtitleOutput.subsampleOffsetUs = offsetUs;
                    // Clears the skip mark that decodeNextBuffer may have set, so a parsed
                    // subtitle earlier than the seek position is still queued rather than
                    // released.
                    subtitleOutput.shouldBeSkipped = false;
                } catch (SubtitleDecoderException subtitleError) {
                    subtitleException = subtitleError;
                }
                return subtitleException;
        }
    }

    public final boolean decodeNextBuffer() throws InterruptedException {
        DecoderOutputBuffer output;
        DecoderInputBuffer input;
        boolean wasFlushing;
        synchronized (this.lock) {
            // Checks released first, so a release ends the wait even when work is pending.
            // Otherwise it waits until an input is queued and a free output exists.
            while (true) {
                if (this.released) {
                    return false;
                }
                if (!this.inputQueue.isEmpty() && this.availableOutputCount > 0) {
                    break;
                }
                // wait gives up lock while blocked. queueInputBuffer, releaseOutputBuffer and
                // release notify to wake it.
                this.lock.wait();
            }
            input = (DecoderInputBuffer) this.inputQueue.removeFirst();
            DecoderOutputBuffer[] buffers = this.outputBuffers;
            int index = this.availableOutputCount - 1;
            this.availableOutputCount = index;
            output = buffers[index];
            // The flush flag is read and cleared in the same locked step that takes the input.
            wasFlushing = this.flushing;
            this.flushing = false;
        }
        // At the end of the stream, the flag is copied to the output and the input is not decoded.
        if (input.isEndOfStream()) {
            output.addFlag(C.BUFFER_FLAG_END_OF_STREAM);
        } else {
            output.timeUs = input.timeUs;
            if (input.isFirstSample()) {
                output.addFlag(C.BUFFER_FLAG_FIRST_SAMPLE);
            }
            // For example, with seekPositionUs 5000000, an input at 4000000 is marked to be
            // skipped and is released after decoding instead of being queued.
            if (!isAtOrAfterPosition(input.timeUs)) {
                output.shouldBeSkipped = true;
            }
            DecoderException error = null;
            // Decoding runs outside lock, so the client can keep queueing inputs and polling
            // outputs while it runs.
            try {
                error = decodeBuffer(input, output, wasFlushing);
            } catch (RuntimeException e) {
                error = createError(e);
            } catch (OutOfMemoryError e) {
                error = createError(e);
            }
            // On failure the error is stored for the client's next call and the method returns
            // false at once.
            if (error != null) {
                synchronized (this.lock) {
                    this.pendingException = error;
                }
                return false;
            }
        }
        synchronized (this.lock) {
            // A flush that arrived during decoding drops this output.
            if (this.flushing) {
                output.release();
            } else if (output.shouldBeSkipped) {
                output.release();
            } else {
                this.outputQueue.addLast(output);
            }
            // On success the input is cleared and pushed back onto the free stack, including at
            // end of stream.
            input.clear();
            DecoderInputBuffer[] buffers = this.inputBuffers;
            int index = this.availableInputCount;
            this.availableInputCount = index + 1;
            buffers[index] = input;
        }
        return true;
    }

    public final boolean isAtOrAfterPosition(long timeUs) {
        synchronized (this.lock) {
            long startUs = this.seekPositionUs;
            if (startUs != C.TIME_UNSET) {
                // A time equal to the seek position counts as at or after it.
                if (timeUs < startUs) {
                    return false;
                }
            }
            return true;
        }
    }

    public final void queueInputBuffer(DecoderInputBuffer input) {
        synchronized (this.lock) {
            DecoderException error = this.pendingException;
            if (error != null) {
                throw sneakyThrow(error);
            }
            // Only the buffer handed out by the last dequeueInputBuffer may be queued.
            Assertions.checkArgument(input == this.currentInput);
            this.inputQueue.addLast(input);
            // Wakes the decode step only when a free output also exists; otherwise
            // releaseOutputBuffer notifies later, once an output is returned.
            if (!this.inputQueue.isEmpty() && this.availableOutputCount > 0) {
                this.lock.notify();
            }
            this.currentInput = null;
        }
    }

    public final void releaseOutputBuffer(DecoderOutputBuffer output) {
        synchronized (this.lock) {
            // The buffer is cleared before it goes back on the free stack, so the next decode
            // starts from an empty buffer.
            output.clear();
            DecoderOutputBuffer[] buffers = this.outputBuffers;
            int index = this.availableOutputCount;
            this.availableOutputCount = index + 1;
            buffers[index] = output;
            if (!this.inputQueue.isEmpty() && this.availableOutputCount > 0) {
                this.lock.notify();
            }
        }
    }

    // Rethrows a checked exception from methods that do not declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown as is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
