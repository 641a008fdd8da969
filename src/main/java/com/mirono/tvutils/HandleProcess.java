/*
 * Runs a shell command with Runtime.exec and logs its stderr and stdout lines from two
 * StreamHandle threads. Meanwhile the calling thread waits for the command to exit and then
 * destroys the process. The caller blocks until the command finishes, and the boolean result
 * depends only on the exit code.
 */
package com.mirono.tvutils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class HandleProcess {
    private static final String TAG = "HANDLE_PROCESS";

    public boolean execCommand(String shellCmd) {
        boolean resFlag = false;
        Log.d(TAG, "ShellCmd = " + shellCmd);
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(shellCmd);
            // Both streams are drained concurrently so the child cannot stall on a full pipe
            // buffer before waitFor returns.
            StreamHandle errorStream = new StreamHandle(p.getErrorStream(),
                    "Error");
            StreamHandle outputStream = new StreamHandle(p.getInputStream(),
                    "Output");
            errorStream.start();
            outputStream.start();
            p.waitFor();
            // True only for exit code 1; exit code 0, any other code and any exception all yield
            // false.
            if (p.exitValue() == 1) {
                resFlag = true;
            }
            Log.d(TAG, "P.toString() : " + p.toString());
            InputStreamReader ir = new InputStreamReader(
                    p.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line;
            StringBuffer buf = new StringBuffer(1000);
            while ((line = input.readLine()) != null) {
                buf.append(line + "   ");
            }
            Log.d(TAG, " buf.toString() : " + buf.toString());
            input.close();
            ir.close();
        } catch (IOException e) {
            Log.d(TAG, "execShellCommand: fail  " + e.toString());
            return resFlag;
        } catch (Exception e) {
            Log.d(TAG, "execShellCommand: fail  " + e.toString());
            return resFlag;
        } finally {
            // Runs on success and failure alike, so the process is destroyed even after an
            // exception.
            if (p != null) {
                Log.d(TAG, "P.destroy");
                p.destroy();
            }
        }

        return resFlag;
    }

    /**
     * Reads one stream line by line until end of stream; type "Error" logs at error level, and
     * anything else logs at debug.
     */
    class StreamHandle extends Thread {
        InputStream is;
        String type;

        StreamHandle(InputStream is, String type) {
            this.is = is;
            this.type = type;
        }

        @Override
        public void run() {
            try {
                String line;
                InputStreamReader isr = new InputStreamReader(
                        is);
                BufferedReader br = new BufferedReader(isr);

                while ((line = br.readLine()) != null) {
                    if (type.equals("Error")) {
                        Log.e(TAG, " logError : " + line);
                    } else {
                        Log.d(TAG, " log : " + line);
                    }
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

}
