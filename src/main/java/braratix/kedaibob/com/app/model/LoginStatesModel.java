/*
 * Holds one String per state or territory name, fifteen in all, with a getter and setter for each.
 * Gson matches unannotated fields to JSON keys by their exact names, e.g. "Johor". The three keys
 * that contain spaces or dots are mapped with @SerializedName instead. toString lists every value
 * for logging.
 */
package braratix.kedaibob.com.app.model;

import com.google.gson.annotations.SerializedName;

public class LoginStatesModel {


    String Johor;

    String Kedah;

    String Kelantan;

    String Malacca;

    /**
     * The key contains a space, which no Java field name can, so it is mapped explicitly.
     */
    @SerializedName("Negeri Sembilan")
    String NegeriSembilan;

    String Pahang;

    String Penang;

    String Perak;

    String Perlis;

    String Sabah;

    String Sarawak;

    String Selangor;

    String Terengganu;

    /**
     * The key has a dot and spaces; the field name drops both.
     */
    @SerializedName("W.P. Kuala Lumpur")
    String WPKualaLumpur;

    @SerializedName("W.P. Labuan")
    String WPLabuan;

    public String getJohor() {
        return Johor;
    }

    /**
     * No this. is needed: the parameter johor differs in case from the field Johor.
     */
    public void setJohor(String johor) {
        Johor = johor;
    }

    public String getKedah() {
        return Kedah;
    }

    public void setKedah(String kedah) {
        Kedah = kedah;
    }

    public String getKelantan() {
        return Kelantan;
    }

    public void setKelantan(String kelantan) {
        Kelantan = kelantan;
    }

    public String getMalacca() {
        return Malacca;
    }

    public void setMalacca(String malacca) {
        Malacca = malacca;
    }

    public String getNegeriSembilan() {
        return NegeriSembilan;
    }

    public void setNegeriSembilan(String negeriSembilan) {
        NegeriSembilan = negeriSembilan;
    }

    public String getPahang() {
        return Pahang;
    }

    public void setPahang(String pahang) {
        Pahang = pahang;
    }

    public String getPenang() {
        return Penang;
    }

    public void setPenang(String penang) {
        Penang = penang;
    }

    public String getPerak() {
        return Perak;
    }

    public void setPerak(String perak) {
        Perak = perak;
    }

    public String getPerlis() {
        return Perlis;
    }

    public void setPerlis(String perlis) {
        Perlis = perlis;
    }

    public String getSelangor() {
        return Selangor;
    }

    public void setSelangor(String selangor) {
        Selangor = selangor;
    }

    public String getSabah() {
        return Sabah;
    }

    public void setSabah(String sabah) {
        Sabah = sabah;
    }

    public String getSarawak() {
        return Sarawak;
    }

    public void setSarawak(String sarawak) {
        Sarawak = sarawak;
    }

    public String getTerengganu() {
        return Terengganu;
    }

    public void setTerengganu(String terengganu) {
        Terengganu = terengganu;
    }

    public String getWPLabuan() {
        return WPLabuan;
    }

    /**
     * Here the parameter has the same name as the field, so this. is what makes the assignment
     * reach the field.
     */
    public void setWPLabuan(String WPLabuan) {
        this.WPLabuan = WPLabuan;
    }

    public String getWPKualaLumpur() {
        return WPKualaLumpur;
    }

    public void setWPKualaLumpur(String WPKualaLumpur) {
        this.WPKualaLumpur = WPKualaLumpur;
    }

    @Override
    public String toString() {
        // The order differs from the fields: Selangor is printed before Sabah, and WPLabuan before
        // WPKualaLumpur.
        return "LoginStatesModel{" +
                "Johor='" + Johor + '\'' +
                ", Kedah='" + Kedah + '\'' +
                ", Kelantan='" + Kelantan + '\'' +
                ", Malacca='" + Malacca + '\'' +
                ", NegeriSembilan='" + NegeriSembilan + '\'' +
                ", Pahang='" + Pahang + '\'' +
                ", Penang='" + Penang + '\'' +
                ", Perak='" + Perak + '\'' +
                ", Perlis='" + Perlis + '\'' +
                ", Selangor='" + Selangor + '\'' +
                ", Sabah='" + Sabah + '\'' +
                ", Sarawak='" + Sarawak + '\'' +
                ", Terengganu='" + Terengganu + '\'' +
                ", WPLabuan='" + WPLabuan + '\'' +
                ", WPKualaLumpur='" + WPKualaLumpur + '\'' +
                '}';
    }
}
