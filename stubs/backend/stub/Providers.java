package stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the provider services (Search.svc, Providers.svc): the hospitals, doctors, dental
 * clinics, cities and diseases of providers.json, searched by what the app sends, and the letters
 * of authorization (LOAs) it issues, kept with their numbers.
 */
public class Providers {

    final JSONObject seed;
    final JSONArray loas = new JSONArray();

    Providers(Backend b) throws Exception {
        seed = new JSONObject(Backend.seed("providers.json"));
        JSONArray hospitals = seed.getJSONArray("Hospitals");

        b.on("/WebServices/Search.svc/SearchProviderCity", call -> {
            JSONArray list = new JSONArray();
            JSONArray cities = seed.getJSONArray("Cities");
            for (int i = 0; i < cities.length(); i++) list.put(new JSONObject().put("City", cities.get(i)));
            return reply("SearchProviderCityResult", list);
        });

        b.on("/WebServices/Providers.svc/HospitalsPerMember", call -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < hospitals.length(); i++) {
                JSONObject h = hospitals.getJSONObject(i);
                if (!has(h.getString("City"), call.q("Location")) || !has(h.getString("ProviderName"), call.q("ProviderName"))) continue;
                JSONObject row = new JSONObject().put("CertNo", call.q("Certno"));
                for (String k : new String[]{"Access", "Address", "City", "Region", "Latitude", "Longitude", "ProviderCode",
                        "ProviderName", "Telephone", "WithNFC", "Message"}) row.put(k, h.get(k));
                list.put(row);
            }
            return reply("SearchHospitalsPerMemberResult", list);
        });

        // Doctors by name and city
        b.on("/WebServices/Search.svc/SearchDoctors", call -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < hospitals.length(); i++) {
                JSONObject h = hospitals.getJSONObject(i);
                if (!has(h.getString("City"), call.q("Area"))) continue;
                JSONArray doctors = h.getJSONArray("Doctors");
                for (int j = 0; j < doctors.length(); j++) {
                    JSONObject d = doctors.getJSONObject(j);
                    if (!has(d.getString("DoctorName"), call.q("DoctorName")) || !has(d.getString("Specialization"), call.q("Specialization"))) continue;
                    list.put(new JSONObject().put("BillingAddress", h.get("Address")).put("Schedule", d.get("Schedule"))
                            .put("DoctorCode", d.get("DoctorCode")).put("DoctorName", d.get("DoctorName"))
                            .put("ProviderCode", h.get("ProviderCode")).put("Latitude", h.get("Latitude"))
                            .put("Longitude", h.get("Longitude")).put("ProviderName", h.get("ProviderName"))
                            .put("Specialization", d.get("Specialization")).put("Telephone", d.get("Telephone")));
                }
            }
            return reply("SearchDoctorsResult", list);
        });

        // Doctors by hospital, specialization and name
        b.on("/WebServices/Search.svc/SearchDoctorsPerHospital", call -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < hospitals.length(); i++) {
                JSONObject h = hospitals.getJSONObject(i);
                String code = call.q("ProviderCode");
                if (!code.isEmpty() && !code.equals(h.getString("ProviderCode"))) continue;
                if (!has(h.getString("ProviderName"), call.q("ProviderName"))) continue;
                JSONArray doctors = h.getJSONArray("Doctors");
                for (int j = 0; j < doctors.length(); j++) {
                    JSONObject d = doctors.getJSONObject(j);
                    String name = d.getString("DoctorName");
                    if (!has(d.getString("Specialization"), call.q("Specialization")) || !has(name, call.q("DoctorFirstName"))
                            || !has(name, call.q("DoctorLastName"))) continue;
                    list.put(new JSONObject().put("Address", h.get("Address")).put("ClinicSchedule", d.get("Schedule"))
                            .put("DoctorCode", d.get("DoctorCode")).put("DoctorName", name)
                            .put("ProviderCode", h.get("ProviderCode")).put("ProviderLatitude", h.get("Latitude"))
                            .put("ProviderLongitude", h.get("Longitude")).put("ProviderName", h.get("ProviderName"))
                            .put("RM", d.get("RM")).put("Secretary", d.get("Secretary"))
                            .put("Specialization", d.get("Specialization")).put("Telephone", d.get("Telephone")));
                }
            }
            return reply("SearchDoctorsPerHospitalResult", list);
        });

        b.on("/WebServices/Providers.svc/DentalProviders", call -> reply("DentalProvidersResult", seed.getJSONArray("DentalClinics")));

        b.on("/WebServices/Providers.svc/DiseaseList", call -> reply("DiseaseListResult", seed.getJSONArray("ICD")));

        // Issues an LOA for the member or one of the member's dependents at a provider
        b.on("/WebServices/Providers.svc/GenerateLOA", call -> {
            JSONObject result = new JSONObject().put("SuccessFlag", "0").put("LOANo", "").put("CaseNo", "")
                    .put("ProviderName", "").put("ServiceType", "").put("ChatFacility", "N").put("ChatFacilityMsg", "");
            JSONObject m = b.members.byCert(call.q("CertNo"));
            JSONObject h = find(hospitals, "ProviderCode", call.q("ProviderCode"));
            JSONObject icd = find(seed.getJSONArray("ICD"), "ICDCode", call.q("ICDCode"));
            String patient = m == null ? null : m.getString("FirstName") + " " + m.getString("LastName");
            if (m != null && !call.q("DependentCertNo").isEmpty()) {
                JSONObject dep = find(m.getJSONArray("Dependents"), "CertNo", call.q("DependentCertNo"));
                patient = dep == null ? null : dep.getString("Name");
            }
            if (patient == null || !"Y".equals(m.getString("AllowedLOA"))) {
                return reply("GenerateLOAResult", result.put("Message", "No LOA can be issued for this member."));
            }
            if (h == null || !"WITH ACCESS".equals(h.getString("Access"))) {
                return reply("GenerateLOAResult", result.put("Message", "Please choose a provider that your plan covers."));
            }
            if (icd == null) {
                return reply("GenerateLOAResult", result.put("Message", "Please choose your complaint."));
            }
            JSONObject doctor = find(h.getJSONArray("Doctors"), "DoctorCode", call.q("DoctorCode"));
            String loaNo = String.format("LOA-%06d", loas.length() + 1);
            loas.put(new JSONObject().put("CertNo", m.getString("CertNo")).put("LOANo", loaNo).put("Patient", patient)
                    .put("ProviderCode", h.get("ProviderCode")).put("ICDCode", icd.get("ICDCode"))
                    .put("AttendingPhysician", doctor == null ? "" : doctor.getString("DoctorName")));
            return reply("GenerateLOAResult", result.put("SuccessFlag", "1").put("LOANo", loaNo)
                    .put("CaseNo", String.format("CASE-%06d", loas.length())).put("ProviderName", h.get("ProviderName"))
                    .put("ServiceType", doctor == null ? "OUTPATIENT" : "CONSULTATION")
                    .put("ChatFacility", m.getString("ChatFacility"))
                    .put("ChatFacilityMsg", "Successfully created LOA " + loaNo + " for " + patient + ".")
                    .put("Message", "Your LOA for " + patient + " at " + h.getString("ProviderName") + " (" + icd.getString("ICDDisease") + ") is approved."));
        });

        // The member's last issued LOA
        b.on("/WebServices/Providers.svc/MemberLastLOA", call -> {
            JSONObject last = new JSONObject().put("LOANo", "").put("AttendingPhysician", "");
            for (int i = 0; i < loas.length(); i++) {
                JSONObject loa = loas.getJSONObject(i);
                if (loa.getString("CertNo").equals(call.q("CertNo"))) {
                    last.put("LOANo", loa.get("LOANo")).put("AttendingPhysician", loa.get("AttendingPhysician"));
                }
            }
            return reply("MemberLastLOAResult", last);
        });
    }

    /** An empty query matches everything; otherwise the value contains it, in any case. */
    static boolean has(String value, String query) {
        return value.toLowerCase().contains(query.trim().toLowerCase());
    }

    static JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) return list.getJSONObject(i);
        }
        return null;
    }

    static Backend.Reply reply(String key, Object value) throws Exception {
        return new Backend.Reply(new JSONObject().put(key, value).toString());
    }
}
