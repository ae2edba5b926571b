// Stand-in for com.mzqsdk.hx.TaskQueue of the closed mzq task SDK, which no registry serves.
// DownloadDispatcher only creates one; it holds nothing and does none of the SDK's work.
package com.mzqsdk.hx;

public class TaskQueue {
}
