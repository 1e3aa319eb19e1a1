// Stand-in for the app's backend (not served here): the users service (AuthService): sign-up, checks, confirmation, sessions, profile, passwords, documents.
package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stub.backend.BackendServer.Reply;
import stub.backend.BackendServer.Request;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static stub.backend.BackendServer.Reply.ALREADY_REGISTERED;
import static stub.backend.BackendServer.Reply.INVALID_CREDENTIALS;
import static stub.backend.BackendServer.Reply.INVALID_FIELD;
import static stub.backend.BackendServer.Reply.NOT_FOUND;
import static stub.backend.BackendServer.Reply.UNCONFIRMED;
import static stub.backend.BackendServer.Reply.WRONG_CODE;
import static stub.backend.BackendServer.Reply.WRONG_PASSWORD;

/**
 * Validation endpoints answer 400 with code 2001 (invalid value) or 2002 (already registered), as
 * AuthRepositoryImpl tells them apart; login answers 401, with code 1010 for an unconfirmed account.
 */
final class AuthRoutes {

    private static final List<String> ACCOUNT_TYPES = Arrays.asList(
            "ARCHITECT", "ENGINEER", "DESIGNER", "PROFESSIONAL", "PAINTER", "SHOPKEEPER", "CONSUMER", "CLERK");
    private static final List<String> REGISTRATION_TYPES = Arrays.asList("architect", "engineer", "designer");
    private static final List<String> EDITABLE = Arrays.asList(
            "name", "gender", "birthday", "document", "cnpj", "cau", "cau_registration");

    private final Store store;

    AuthRoutes(Store store) {
        this.store = store;
    }

    Reply handle(Request r) {
        if (r.is("POST", "api/v3/users")) return register(r.body);
        if (r.is("POST", "api/v3/users/check-email-exist")) return checkEmail(r.str("Email"));
        if (r.is("GET", "api/v3/users/check-cau-exist/*/*")) return checkRegistration(r.seg(4), r.seg(5));
        if (r.is("GET", "api/v3/users/check-cau-exist/*")) return checkRegistration(r.seg(4), "");
        if (r.is("POST", "api/v3/users/validate-document")) return checkDocuments(r.str("Cnpj"), r.str("Document"));
        if (r.is("POST", "api/v3/users/me/confirm")) return confirm(r.str("Email"), r.str("ConfirmationCode"));
        if (r.is("POST", "api/v3/sessions/resend-confirmationcode")) return resendCode(r.str("Email"));
        if (r.is("POST", "api/v3/sessions/login")) return login(r.str("email"), r.str("password"));
        if (r.is("POST", "api/v3/users/reset_password")) return startRecovery(r.str("email"));
        if (r.is("POST", "api/v3/users/validate-recovery-password-code")) return checkRecoveryCode(r.str("Email"), r.str("PasswordRecoveryCode"));
        if (r.is("PUT", "api/v3/users/reset_password/*")) return redefinePassword(r.seg(4), r.str("email"), r.str("newPassword"));
        if (r.is("GET", "api/v3/documents/terms")) return Reply.bytes("application/pdf", Media.pdf(
                "Termos de Uso\n\n1. Ao criar uma conta você aceita estes termos.\n2. Guarde sua senha com cuidado.",
                "Termos de Uso\n\n3. Combinações publicadas podem ser vistas por todos os usuários."));
        if (r.is("GET", "api/v3/documents/privacy-policy")) return Reply.bytes("application/pdf", Media.pdf(
                "Política de Privacidade\n\nUsamos seu e-mail apenas para acesso e comunicação da conta."));
        boolean session = r.is("GET", "v2/users/me") || r.is("PUT", "v2/users/me")
                || r.is("POST", "v2/users/me/update_password") || r.is("DELETE", "v2/sessions");
        if (!session) return null;
        if (r.user == null) return Reply.unauthorized();
        if (r.is("PUT", "v2/users/me")) return updateMe(r);
        if (r.is("POST", "v2/users/me/update_password")) return updatePassword(r);
        if (r.is("DELETE", "v2/sessions")) {
            store.sessions.remove(r.token);
            return Reply.empty();
        }
        return Reply.data(200, Store.userJson(r.user, r.token));
    }

    private Reply register(JsonObject body) {
        String type = body.has("account_type") ? body.get("account_type").getAsString().toUpperCase(Locale.ROOT) : "";
        String email = body.has("email") ? body.get("email").getAsString() : null;
        if (!body.has("name") || body.get("name").getAsString().trim().isEmpty()) return invalid(422, "Informe seu nome.");
        if (!validEmail(email)) return invalid(422, "E-mail inválido.");
        if (!body.has("password") || !validPassword(body.get("password").getAsString()))
            return invalid(422, "A senha precisa de ao menos 6 letras ou números.");
        if (!ACCOUNT_TYPES.contains(type)) return invalid(422, "Perfil inválido.");
        if (type.equals("SHOPKEEPER") && !(validCnpj(text(body, "cnpj")) && validCpf(text(body, "document"))))
            return invalid(422, "CNPJ ou CPF inválido.");
        if (store.userByEmail(email) != null) return Reply.error(422, ALREADY_REGISTERED, "E-mail já cadastrado.");
        return Reply.data(201, Store.userJson(store.createUser(body, false), null));
    }

    private Reply checkEmail(String email) {
        if (!validEmail(email)) return invalid(400, "E-mail inválido.");
        if (store.userByEmail(email) != null) return Reply.error(400, ALREADY_REGISTERED, "E-mail já cadastrado.");
        return valid();
    }

    private Reply checkRegistration(String registration, String type) {
        if (!REGISTRATION_TYPES.contains(type)) return invalid(400, "Escolha sua profissão.");
        String number = registration.replaceAll("[^0-9A-Za-z]", "").toUpperCase(Locale.ROOT);
        if (number.length() < 4 || !number.matches(".*[0-9].*")) return invalid(400, "Número de registro inválido.");
        for (JsonObject u : store.users.values()) {
            if (!Store.isProfessional(u)) continue;
            for (String field : Arrays.asList("document", "cau_registration", "cau")) {
                if (number.equals(text(u, field).replaceAll("[^0-9A-Za-z]", "").toUpperCase(Locale.ROOT)))
                    return Reply.error(400, ALREADY_REGISTERED, "Registro já cadastrado.");
            }
        }
        return valid();
    }

    private Reply checkDocuments(String cnpj, String cpf) {
        if (!validCnpj(cnpj)) return invalid(400, "CNPJ inválido.");
        if (!validCpf(cpf)) return invalid(400, "CPF inválido.");
        for (JsonObject u : store.users.values())
            if (digits(text(u, "cnpj")).equals(digits(cnpj))) return Reply.error(400, ALREADY_REGISTERED, "CNPJ já cadastrado.");
        return valid();
    }

    private Reply confirm(String email, String code) {
        JsonObject user = store.userByEmail(email);
        if (user == null) return Reply.error(404, NOT_FOUND, "Usuário não encontrado.");
        String key = user.get("email").getAsString();
        if (code == null || !code.trim().equals(store.confirmationCodes.get(key))) return Reply.error(422, WRONG_CODE, "Código inválido.");
        store.confirmationCodes.remove(key);
        user.addProperty("confirmed", true);
        return Reply.empty();
    }

    private Reply resendCode(String email) {
        JsonObject user = store.userByEmail(email);
        if (user == null) return Reply.error(404, NOT_FOUND, "Usuário não encontrado.");
        if (user.get("confirmed").getAsBoolean()) return invalid(422, "Esta conta já foi confirmada.");
        store.confirmationCodes.put(user.get("email").getAsString(), store.newCode());
        return Reply.empty();
    }

    private Reply login(String email, String password) {
        JsonObject user = store.userByEmail(email);
        if (user == null || !user.get("password").getAsString().equals(password))
            return Reply.error(401, INVALID_CREDENTIALS, "E-mail ou senha inválidos.");
        if (!user.get("confirmed").getAsBoolean())
            return Reply.error(401, UNCONFIRMED, "Confirme seu e-mail com o código que enviamos.");
        return Reply.data(200, Store.userJson(user, store.openSession(user)));
    }

    private Reply startRecovery(String email) {
        JsonObject user = store.userByEmail(email);
        if (user == null) return Reply.error(404, NOT_FOUND, "E-mail não cadastrado.");
        store.recoveryCodes.put(user.get("email").getAsString(), store.newCode());
        return Reply.empty();
    }

    private Reply checkRecoveryCode(String email, String code) {
        String expected = email == null ? null : store.recoveryCodes.get(email.trim().toLowerCase(Locale.ROOT));
        if (expected == null || !expected.equals(code == null ? null : code.trim())) return Reply.error(422, WRONG_CODE, "Código inválido.");
        return Reply.empty();
    }

    private Reply redefinePassword(String code, String email, String newPassword) {
        if (checkRecoveryCode(email, code).status != 204) return Reply.error(422, WRONG_CODE, "Código inválido.");
        if (newPassword == null || !validPassword(newPassword)) return invalid(422, "A senha precisa de ao menos 6 letras ou números.");
        JsonObject user = store.userByEmail(email);
        user.addProperty("password", newPassword);
        store.recoveryCodes.remove(user.get("email").getAsString());
        return Reply.empty();
    }

    private Reply updateMe(Request r) {
        String email = r.str("email");
        if (email != null && !email.equalsIgnoreCase(r.user.get("email").getAsString())) {
            if (!validEmail(email)) return invalid(422, "E-mail inválido.");
            if (store.userByEmail(email) != null) return Reply.error(422, ALREADY_REGISTERED, "E-mail já cadastrado.");
            r.user.addProperty("email", email.trim().toLowerCase(Locale.ROOT));
        }
        for (String field : EDITABLE) if (r.str(field) != null) r.user.add(field, new JsonPrimitive(r.str(field)));
        return Reply.data(200, Store.userJson(r.user, r.token));
    }

    private Reply updatePassword(Request r) {
        if (!r.user.get("password").getAsString().equals(r.str("current_password")))
            return Reply.error(422, WRONG_PASSWORD, "Senha atual incorreta.");
        String next = r.str("new_password");
        if (next == null || !validPassword(next)) return invalid(422, "A senha precisa de ao menos 6 letras ou números.");
        r.user.addProperty("password", next);
        return Reply.empty();
    }

    private static Reply valid() {
        JsonObject out = new JsonObject();
        out.addProperty("data", true);
        return Reply.json(200, out);
    }

    private static Reply invalid(int status, String message) {
        return Reply.error(status, INVALID_FIELD, message);
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static boolean validEmail(String email) {
        return email != null && email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** The app's rule: at least six letters or digits. */
    static boolean validPassword(String password) {
        return password.replaceAll("[^\\p{L}\\p{N}]", "").length() >= 6;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** CPF: 11 digits, not all equal, both check digits right. */
    static boolean validCpf(String value) {
        String d = digits(value);
        return d.length() == 11 && !d.matches("(\\d)\\1*") && d.charAt(9) - '0' == cpfDigit(d, 9) && d.charAt(10) - '0' == cpfDigit(d, 10);
    }

    private static int cpfDigit(String d, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) sum += (d.charAt(i) - '0') * (length + 1 - i);
        int rest = 11 - sum % 11;
        return rest >= 10 ? 0 : rest;
    }

    /** CNPJ: 14 digits, not all equal, both check digits right (weights 2..9 from the right). */
    static boolean validCnpj(String value) {
        String d = digits(value);
        return d.length() == 14 && !d.matches("(\\d)\\1*") && d.charAt(12) - '0' == cnpjDigit(d, 12) && d.charAt(13) - '0' == cnpjDigit(d, 13);
    }

    private static int cnpjDigit(String d, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) sum += (d.charAt(i) - '0') * ((length - 1 - i) % 8 + 2);
        int rest = sum % 11;
        return rest < 2 ? 0 : 11 - rest;
    }
}
