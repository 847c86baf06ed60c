/*
 * Handles the part list of a multipart upload and decides the next step. For a sliced task that
 * has a slicer, the count of parts already stored moves the slicer forward and uploader.listParts
 * is called again to go on. Otherwise the listed parts become the completing request. A failure is
 * forwarded once and the listener is cleared.
 */
package com.evteria.live.auth;

import org.apache.http.Header;

class ListPartsListener extends com.ksyun.ks3.e.a.e_2 {
    final ListPartsTask task;

    ListPartsListener(ListPartsTask task) {
        this.task = task;
    }

    @Override
    public void a(int statusCode, Header[] headers, com.ksyun.ks3.d.b.d_2 listPartsResult, StringBuffer responseBody) {
        if (task.uploader.isCanceled()) {
            task.request.q();
        } else if (task.sliced && task.slicer != null) {
            // When this list is null, no further call is made from here.
            if (listPartsResult.d() != null) {
                // 调用ListPart接口获取所有的分片
                int sliceNum = listPartsResult.d().size();
                // Example: 3 listed parts give part number 4 and an offset of 3 × the slice size.
                task.slicer.resumeFrom(sliceNum);
                task.uploader.listParts(task.slicer, task.attachment);
            }
        } else {
            com.ksyun.ks3.e.b.a_2 completeMultipartRequest = new com.ksyun.ks3.e.b.a_2(listPartsResult);
            task.uploader.completeMultiPart(completeMultipartRequest, task.attachment);
        }
    }

    @Override
    public void a(int i, com.ksyun.ks3.c.b_2 errorType, Header[] headers, String s, Throwable throwable, StringBuffer stringBuffer) {
        if (task.uploader.listener != null) {
            task.uploader.listener.a(i, headers, s != null ? s.getBytes() : null, throwable);
            task.uploader.listener = null;
        }
    }
}
