/*
 * Action names for OSS requests. The service records one on its OSSParam before each request, so a
 * token server can be told which operation to authorise. OssService itself uses only the get and
 * put names.
 */
package com.welbeno.welsara.icartoon.service.oss;

public interface OssAction {

    //GetObject请求用于获取某个Object。此操作需要对此Object具有读权限。
    String GET_OBJECT = "GetObject";

    //PutObject (Normal upload) && PostObject (表单上传),  若已存在则覆盖
    String PUT_OBJECT = "PutObject";
    String DELETE_OBJECT = "DeleteObject";
    String HEAD_OBJECT = "HeadObject";
    String POST_OBJECT = "PostObject";

    //InitiateMultipartUpload
    String INITIATE_MULTIPART_UPLOAD = "InitiateMultipartUpload";
    String UPLOAD_PART = "UploadPart";
    String COMPLETE_MULTIPART = "CompleteMultipart";
    String DELETE_MULTIPART_OBJECTS = "DeleteMultipartObjects";
    String ABORT_MULTIPART_UPLOAD = "AbortMultipartUpload";
    String LIST_PARTS = "ListParts";  //列举出指定Upload Id所属的所有分块
    String COPY_OBJECT = "CopyObject";
    String UPLOAD_PART_COPY = "UploadPartCopy";
    String APPEND_OBJECT = "AppendObject";  //追加上传，若已存在则追加
    String GET_OBJECT_ACL = "GetObjectAcl";
    String PUT_OBJECT_ACL = "PutObjectAcl";

}
