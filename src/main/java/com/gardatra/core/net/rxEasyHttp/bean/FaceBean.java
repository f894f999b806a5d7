/*
 * Holds a face liveness check result: time used, request and business identifiers, an error code
 * and message, and nested objects for the verification confidence, the attack-detection score and
 * the best face image. Getters and setters keep the underscored field names, as in getTime_used.
 * Every class here is Serializable, and the nested ones are inner classes, so each nested instance
 * is tied to an enclosing FaceBean.
 */
package com.gardatra.core.net.rxEasyHttp.bean;

import java.io.Serializable;

public class FaceBean implements Serializable {

    /**
     * 耗时
     */
    private int time_used;

    /**
     * 人脸活体检测结果
     */
    private verifications verification;

    /**
     * 人脸安全攻击检测结果
     */
    private attack_results attack_result;

    /**
     * 平台请求序列号
     */
    private String request_id;

    /**
     * 最佳人脸图片
     */
    private imagess images;

    /**
     * 业务流水号
     */
    private String biz_no;

    /**
     * 错误描述信息
     */
    private String result_message;

    /**
     * 错误码
     */
    private int result_code;

    public int getTime_used() {
        return time_used;
    }

    public void setTime_used(int time_used) {
        this.time_used = time_used;
    }

    public verifications getVerification() {
        return verification;
    }

    public void setVerification(verifications verification) {
        this.verification = verification;
    }

    public attack_results getAttack_result() {
        return attack_result;
    }

    public void setAttack_result(attack_results attack_result) {
        this.attack_result = attack_result;
    }


    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public imagess getImages() {
        return images;
    }

    public void setImages(imagess images) {
        this.images = images;
    }

    public String getBiz_no() {
        return biz_no;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public String getResult_message() {
        return result_message;
    }

    public void setResult_message(String result_message) {
        this.result_message = result_message;
    }

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    /**
     * Package-private inner class, so code outside this package cannot name the type that
     * getImages returns, and each instance needs an enclosing FaceBean.
     */
    class imagess implements Serializable {
        /**
         * 最佳人脸图片
         */
        private String image_best;

        public String getImage_best() {
            return image_best;
        }

        public void setImage_best(String image_best) {
            this.image_best = image_best;
        }
    }

    /**
     * Holds a score, a threshold and a boolean result; nothing here derives the result from the
     * score and threshold, so it is only the value that was set.
     */
    public class attack_results implements Serializable {

        private float score;
        private float threshold;
        private boolean result;

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public float getThreshold() {
            return threshold;
        }

        public void setThreshold(float threshold) {
            this.threshold = threshold;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }


    /**
     * Wraps one idcards entry holding a confidence value, which stays null until set.
     */
    public class verifications implements Serializable {

        private idcards idcard;

        /**
         * Inner class of an inner class, so an idcards instance needs a verifications instance,
         * which in turn needs a FaceBean.
         */
        public class idcards implements Serializable {
            /**
             * 置信度
             */
            private float confidence;

            public float getConfidence() {
                return confidence;
            }

            public void setConfidence(float confidence) {
                this.confidence = confidence;
            }
        }


        public idcards getIdcard() {
            return idcard;
        }

        public void setIdcard(idcards idcard) {
            this.idcard = idcard;
        }
    }
}
