package com.zalbevia.picoio.hardware;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

/**
 * Maintains a queue of requests to be sent to a single BluetoothGatt
 * characteristic. A new request will not be sent until a response has been
 * received for the prior request.
 */
final class CommandQueue {
	/*
     * If a command does not respond in this time, it is canceled and the queue
	 * will continue operating.
	 */
    private static final long DEFAULT_TIMEOUT = TimeUnit.SECONDS.toMillis(15);

    private final Queue<PicoCommand> _pendingCommands = new LinkedList<>();
    private final Handler _handler = new Handler(Looper.getMainLooper());

    private final BluetoothGatt _gatt;

    /**
     * Non-null while a command is in flight. It is null when the queue is idle.
     */
    private PicoCommand _currentCommand;

    /**
     * Uptime at which the most recently posted timeout is due.
     */
    private long _timeoutAt;

    /*
	 * If the current command doesn't complete in time, cancel it and continue
	 * with the queue. 
	 */
    private final Runnable _runnableTimeout = new Runnable() {
        @Override
        public void run() {
            synchronized (CommandQueue.this) {
                if (_currentCommand == null || SystemClock.uptimeMillis() < _timeoutAt) {
                    return;
                }
                Log.e("PicoIO-" + this.getClass().getSimpleName(),
                        "Command " + _currentCommand.getClass().getSimpleName() + " timed out");
                finishCurrentCommand();
            }
        }
    };

    public CommandQueue(BluetoothGatt gatt) {
        _gatt = gatt;
    }

    /**
     * Adds a command to the queue. If it is the only command in the queue, it
     * will begin execution immediately.
     */
    public synchronized void addCommand(PicoCommand command) {
        // Only starts execution when nothing is running. Otherwise the command waits for the
        // current one to finish.
        _pendingCommands.add(command);

        if (_currentCommand == null) {
            runNextCommand();
        }
    }

    /**
     * Runs the next command in the queue.
     */
    private synchronized void runNextCommand() {
        // remove() throws on an empty queue. Every caller ensures at least one command is pending.
        _currentCommand = _pendingCommands.remove();
        runCurrentCommand();
    }

    /**
     * Starts the current command, or cancels and continues with the queue.
     */
    private synchronized void runCurrentCommand() {
        // A command that sends nothing is finished immediately with no timeout posted. The queue
        // then moves on, possibly through several such commands in one call.
        if (!_currentCommand.execute(_gatt)) {
            finishCurrentCommand();
        } else {
            // The timeout covers a single request, not the whole command.
            _timeoutAt = SystemClock.uptimeMillis() + DEFAULT_TIMEOUT;
            _handler.postDelayed(_runnableTimeout, DEFAULT_TIMEOUT);
        }
    }

    /**
     * Continues the current command with an additional request, or finishes the
     * command.
     */
    public synchronized void continueOrFinishCommand() {
        // Cancels the pending timeout before starting the next request, so each request gets its
        // own full timeout.
        _handler.removeCallbacks(_runnableTimeout);
        // Must only be called while a command is current, because _currentCommand is dereferenced
        // here.
        if (_currentCommand.hasRequestsRemaining()) {
            runCurrentCommand();
        } else {
            finishCurrentCommand();
        }
    }

    /**
     * Finishes the current command and continues with the queue if it isn't
     * empty.
     */
    private synchronized void finishCurrentCommand() {
        _handler.removeCallbacks(_runnableTimeout);
        // Cleared before starting the next command so the queue never reports a finished command
        // as current.
        _currentCommand = null;
        if (!_pendingCommands.isEmpty()) {
            runNextCommand();
        }
    }

    public final PicoCommand currentCommand() {
        return _currentCommand;
    }
}
