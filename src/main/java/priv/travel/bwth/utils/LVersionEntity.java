/*
 * Splits a dotted version string into segments and compares two versions numerically, segment by
 * segment.
 */
package priv.travel.bwth.utils;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;

public class LVersionEntity {
    
    private String version = "";
    private String[] verArr = null;

    public LVersionEntity(){

    }

    public LVersionEntity(String version){
        // A null or empty string leaves version empty and verArr null, which versionLength reports
        // as zero segments.
        if(StringUtils.isEmpty(version)){
            return;
        }
        this.version = version;
        this.verArr = version.split("\\.");
    }

    public int versionLength(){
        return ObjectUtils.isEmpty(this.verArr)?0:this.verArr.length;
    }

    public String getVersion(){
        return this.version;
    }

    /**
     *
     * @param entity
     * @return 版本大于或等于参数（或参数为null）返回1,小于则返回-1
     */
    public int compareTo(LVersionEntity entity){
        if(entity == null){
            return 1;
        }
        boolean flag = true;
        int leftLen = versionLength();
        int rightLen = entity.versionLength();
        int maxLen = Math.max(leftLen, rightLen);
        int leftNum, rightNum;
        // Missing segments on the left count only when nonzero: 1.2 against 1.2.0 returns 1 and
        // 1.2 against 1.2.3 returns -1. Extra segments on the left always win, so 1.2.0 against
        // 1.2 returns 1.
        for(int i = 0; i < maxLen; i++){
            if(i >= leftLen){
                if(Integer.valueOf(entity.verArr[i]) == 0){
                    continue;
                }
                flag = false;
                break;
            }
            if(i >= rightLen){
                flag = true;
                break;
            }
            // Integer.valueOf throws NumberFormatException on a non-numeric segment such as
            // "0-beta".
            leftNum = Integer.valueOf(this.verArr[i]);
            rightNum = Integer.valueOf(entity.verArr[i]);
            if(leftNum != rightNum){
                if(leftNum > rightNum){
                    flag = true;
                }else if(leftNum < rightNum){
                    flag = false;
                }
                break;
            }
        }
        return flag ? 1 : -1;
    }
}
